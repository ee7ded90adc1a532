/*
 * Runs one page of a query that lists verbs whose uid is not in uidList, each joined to its
 * language-map text as display and sorted by that text ascending, and maps each row to a
 * VerbDisplay. The statement is prepared from a config that holds both SQLite and PostgreSQL text.
 * invoke binds the uid list, then the limit, then the offset, and gathers the rows in a local
 * list. It returns them as a read-only list.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.VerbDisplay

internal class FindAllVerbsAscResultGetData(
    private val verbDao: VerbDao_JdbcKt,
    private val uidList: List<Long>,
    private val _limit: Int,
    private val _offset: Int,
) {

    suspend operator fun invoke(): List<VerbDisplay> {
        // The inner select sorts and the outer one pages, so limit 20 with offset 40 gives rows 41
        // to 60 of the sorted set. The LEFT JOIN keeps verbs with no map entry, whose display is
        // null.
        val _stmtConfig = PreparedStatementConfig(sql = "SELECT * FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n         VerbEntity.verbUid NOT IN (?) ORDER BY display ASC) LIMIT ? OFFSET ? ",
            hasListParams = true,
            postgreSql = "SELECT * FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n         VerbEntity.verbUid NOT IN (?) ORDER BY display ASC) LIMIT ? OFFSET ? \n")
        val _db = verbDao._db
        val _liveResult = mutableListOf<VerbDisplay>()
        _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
            val _stmtConnection = _stmt.connection
            // Parameter indexes follow placeholder order: 1 is the uid list as a BIGINT array, 2
            // the limit, 3 the offset.
            _stmt.setArray(1, _db.createArrayOf(_stmtConnection, "BIGINT", uidList.toTypedArray()))
            _stmt.setInt(2, _limit)
            _stmt.setInt(3, _offset)
            _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                while(_resultSet.next()) {
                    val _entity = VerbDisplay()
                    _entity.verbUid = _resultSet.getLong("verbUid")
                    _entity.urlId = _resultSet.getString("urlId")
                    _entity.display = _resultSet.getString("display")
                    _liveResult += _entity
                }
            }
        }
        return _liveResult.toList()
    }
}
