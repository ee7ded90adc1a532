/*
 * Pages ScopedGrantWithName rows for one table id and entity uid, and counts them, as LiveData
 * that re-runs its query when ScopedGrant, PersonGroup or Person change. Rows come from the DAO's
 * scopedGrantPage, and the count runs COUNT_SQL on the DAO's _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.LiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import com.mineza.door.lifecycle.LiveData
import com.mineza.door.paging.DataSourceFactory
import com.mineza.lib.db.entities.ScopedGrantWithName

class ScopedGrantWithNameDataSourceFactory(
                                                private val dao: ScopedGrantDao_JdbcKt,
                                                private val tableId: Int,
                                                private val entityUid: Long


) : DataSourceFactory<Int, ScopedGrantWithName>() {
    override fun getData(_offset: Int, _limit: Int): LiveData<List<ScopedGrantWithName>> = LiveDataImpl(dao._db, listOf("ScopedGrant","PersonGroup","Person")) {
        // scopedGrantPage takes the limit before the offset, so the two are passed here in swapped
        // order.
        dao.scopedGrantPage(tableId,entityUid,_limit, _offset)
    }

    override fun getLength(): LiveData<Int> = LiveDataImpl(dao._db, listOf("ScopedGrant","PersonGroup","Person")) {
            dao._db.prepareAndUseStatementAsync(PreparedStatementConfig(COUNT_SQL), ) { _stmt ->
                _stmt.setInt(1, tableId)
                // Indexes 1 and 2 match the two placeholders of COUNT_SQL in order.
                _stmt.setLong(2, entityUid)
                _stmt.executeQueryAsyncKmp().useResults { _result ->
                    _result.mapNextRow(0) {
                        _result.getInt(1)
                    }
                }
            }
        }
    companion object {
        /**
         * Counts one row per grant and matching person, or one row for a grant whose group has no
         * person. The inner JOIN leaves out grants with no matching PersonGroup.
         */
        private const val COUNT_SQL = """SELECT COUNT(*) FROM (
        SELECT ScopedGrant.*,
               CASE
               WHEN Person.firstNames IS NOT NULL THEN Person.firstNames
               ELSE PersonGroup.groupName 
               END AS name
          FROM ScopedGrant
               JOIN PersonGroup 
                    ON ScopedGrant.sgGroupUid = PersonGroup.groupUid
               LEFT JOIN Person
                         ON Person.personGroupUid = PersonGroup.groupUid
         WHERE ScopedGrant.sgTableId = ?
               AND ScopedGrant.sgEntityUid = ?  
    ) """
    }

}
