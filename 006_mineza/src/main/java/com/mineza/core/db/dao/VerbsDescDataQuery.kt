/*
 * Loads one page of verb display rows, ordered descending by display text, leaving out the verbs
 * whose uids are listed. It prepares the statement with separate PostgreSQL text and binds the uid
 * list, limit and offset. It then reads each row into a VerbDisplay and returns the collected rows
 * as a new list.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.VerbDisplay
import kotlin.jvm.internal.Ref

internal class VerbsDescDataQuery(val dao: VerbDao_JdbcKt, val uidList: List<Long>, val _limit: Int, val _offset: Int) {
    suspend operator fun invoke(): List<VerbDisplay> {
        // The list lives in an ObjectRef and is set before the statement runs, so the row loop
        // inside the lambda can append to it.
        val _result = Ref.ObjectRef<MutableList<VerbDisplay>>()
        _result.element = mutableListOf()
        val _stmtConfig =  PreparedStatementConfig("SELECT * FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                "        VerbEntity.verbUid NOT IN (?) ORDER BY display DESC) LIMIT ? OFFSET ? ",
            true,
            postgreSql = "SELECT * FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                "        VerbEntity.verbUid NOT IN (?) ORDER BY display DESC) LIMIT ? OFFSET ? \n")
        dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
            val _stmtConn = _stmt.connection
            // The single IN placeholder takes the whole uid list as one BIGINT array built on the
            // statement's own connection.
            _stmt.setArray(1, dao._db.createArrayOf(_stmtConn, "BIGINT", uidList.toTypedArray()))
            // LIMIT and OFFSET apply outside the ordered subquery. For example, limit 20 with
            // offset 40 yields the 41st to 60th rows in descending display order.
            _stmt.setInt(2, _limit)
            _stmt.setInt(3, _offset)
            _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                while (_resultSet.next()) {
                    val tmp_verbUid = _resultSet.getLong("verbUid")
                    val tmp_urlId = _resultSet.getString("urlId")
                    val tmp_display = _resultSet.getString("display")
                    val _entity = VerbDisplay()
                    _entity.verbUid = tmp_verbUid
                    _entity.urlId = tmp_urlId
                    _entity.display = tmp_display
                    _result.element.add(_entity)
                }
            }
        }
        return _result.element.toList()

    }

}
