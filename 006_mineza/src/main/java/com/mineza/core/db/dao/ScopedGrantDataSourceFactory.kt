/*
 * Pages through the scoped grants for one table id and entity uid, exposing each page and the
 * total row count as live data. Both getData and length build a DoorLiveDataImpl over the same
 * ScopedGrant, PersonGroup and Person join, so either re-queries when any of those three tables is
 * invalidated. The constructor fixes tableId and entityUid, and the paging caller supplies offset
 * and limit per page.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ScopedGrantWithName

/**
 * Each grant row is joined to its PersonGroup and, through a left join, to any Person whose
 * personGroupUid matches that group. A grant whose group has no person still appears once, with
 * its name taken from the group.
 */
@Suppress("OVERRIDE_BY_INLINE", "USELESS_CAST")
class ScopedGrantDataSourceFactory(
    private val dao: ScopedGrantDao_JdbcKt,
    private val tableId: Int,
    private val entityUid: Long
) : DoorDataSourceFactory<Int, ScopedGrantWithName>() {
    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<ScopedGrantWithName>> {
        val tablesToInvalidate: List<String> = listOf("ScopedGrant", "PersonGroup", "Person")
        // The query block does not run here; DoorLiveDataImpl runs it, and runs it again after any
        // listed table changes.
        return DoorLiveDataImpl(dao.get_db(), tablesToInvalidate) {
            // Rows collect here and are handed out as a read-only copy at the end of the block.
            var _stmtResult = mutableListOf<ScopedGrantWithName>()
            // The name column prefers Person.firstNames and falls back to PersonGroup.groupName
            // when no person is joined or firstNames is null. Both dialect strings differ only by
            // a trailing newline.
            dao.get_db().prepareAndUseStatementAsync(PreparedStatementConfig("SELECT * FROM (\n" +
                    "        SELECT ScopedGrant.*,\n" +
                    "               CASE\n" +
                    "               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames\n" +
                    "               ELSE PersonGroup.groupName \n" +
                    "               END AS name\n" +
                    "          FROM ScopedGrant\n" +
                    "               JOIN PersonGroup \n" +
                    "                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid\n" +
                    "               LEFT JOIN Person\n" +
                    "                         ON Person.personGroupUid = PersonGroup.groupUid\n" +
                    "         WHERE ScopedGrant.sgTableId = ?\n" +
                    "               AND ScopedGrant.sgEntityUid = ?  \n" +
                    "    ) LIMIT ? OFFSET ? ",
                    postgreSql = "SELECT * FROM (\n" +
                    "        SELECT ScopedGrant.*,\n" +
                    "               CASE\n" +
                    "               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames\n" +
                    "               ELSE PersonGroup.groupName \n" +
                    "               END AS name\n" +
                    "          FROM ScopedGrant\n" +
                    "               JOIN PersonGroup \n" +
                    "                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid\n" +
                    "               LEFT JOIN Person\n" +
                    "                         ON Person.personGroupUid = PersonGroup.groupUid\n" +
                    "         WHERE ScopedGrant.sgTableId = ?\n" +
                    "               AND ScopedGrant.sgEntityUid = ?  \n" +
                    "    ) LIMIT ? OFFSET ? \n")) { _stmt ->
                _stmt.setInt(1, tableId)
                _stmt.setLong(2, entityUid)
                // LIMIT comes before OFFSET in the SQL, so limit binds to slot 3 and offset to
                // slot 4, the reverse of the parameter order of getData. For example, offset 20
                // and limit 10 return rows 21 to 30 of the filtered set.
                _stmt.setInt(3, _limit)
                _stmt.setInt(4, _offset)
                _stmt.executeQueryAsyncKmp().useResults { _result ->
                    while(_result.next()) {
                        // Each field is read by column name, so the select list has to keep these
                        // aliases, including the computed name.
                        _stmtResult.add(ScopedGrantWithName().also { _entity ->
                            _entity.sgUid = _result.getLong("sgUid")
                            _entity.sgGroupUid = _result.getLong("sgGroupUid")
                            _entity.sgTableId = _result.getInt("sgTableId")
                            _entity.sgEntityUid = _result.getLong("sgEntityUid")
                            _entity.sgPermissions = _result.getLong("sgPermissions")
                            _entity.sgIndex = _result.getInt("sgIndex")
                            _entity.sgFlags = _result.getInt("sgFlags")
                            _entity.name = _result.getString("name")
                        })
                    }
                }
            }
            _stmtResult.toList()
        }
    }

    /**
     * This runs the same filtered join as getData without LIMIT or OFFSET, so the count matches
     * what paging can reach. Each read of this property builds a new live data object.
     */
    override val length:  DoorLiveData<Int>
        get()  {
            // This list must stay the same as the one in getData, or the count could go stale
            // while the pages refresh.
            val tablesToInvalidate: List<String> = listOf("ScopedGrant", "PersonGroup", "Person")
            return DoorLiveDataImpl(dao.get_db(), tablesToInvalidate) {
                var _stmtResult = 0
                dao.get_db().prepareAndUseStatementAsync(PreparedStatementConfig("SELECT COUNT(*) FROM (\n" +
                        "        SELECT ScopedGrant.*,\n" +
                        "               CASE\n" +
                        "               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames\n" +
                        "               ELSE PersonGroup.groupName \n" +
                        "               END AS name\n" +
                        "          FROM ScopedGrant\n" +
                        "               JOIN PersonGroup \n" +
                        "                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid\n" +
                        "               LEFT JOIN Person\n" +
                        "                         ON Person.personGroupUid = PersonGroup.groupUid\n" +
                        "         WHERE ScopedGrant.sgTableId = ?\n" +
                        "               AND ScopedGrant.sgEntityUid = ?  \n" +
                        "    ) ",
                        postgreSql = "SELECT COUNT(*) FROM (\n" +
                        "        SELECT ScopedGrant.*,\n" +
                        "               CASE\n" +
                        "               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames\n" +
                        "               ELSE PersonGroup.groupName \n" +
                        "               END AS name\n" +
                        "          FROM ScopedGrant\n" +
                        "               JOIN PersonGroup \n" +
                        "                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid\n" +
                        "               LEFT JOIN Person\n" +
                        "                         ON Person.personGroupUid = PersonGroup.groupUid\n" +
                        "         WHERE ScopedGrant.sgTableId = ?\n" +
                        "               AND ScopedGrant.sgEntityUid = ?  \n" +
                        "    ) \n")) { _stmt ->
                    _stmt.setInt(1, tableId)
                    _stmt.setLong(2, entityUid)
                    _stmt.executeQueryAsyncKmp().useResults { _result ->
                        if(_result.next()) {
                            // The count is read by position, since the COUNT(*) column has no
                            // alias.
                            _stmtResult = _result.getInt(1)
                        }
                    }
                }
                // The value of this last expression is what the live data emits.
                _stmtResult
            }
        }
}
