package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.composites.ActorSyncStatus
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.sql.ext.createSqlArray
import com.sqlresults.jdbc.resultset.ext.useResults
import java.sql.PreparedStatement

/**
 * Binds the list of actor uids as a BIGINT array and maps the query results.
 */
class ActorUidsQueryLambda constructor(private val uids: List<Long>): suspend (PreparedStatement) -> List<ActorSyncStatus>{

    override suspend fun invoke(stmt: PreparedStatement): List<ActorSyncStatus> {
        // The whole uid list is bound to one placeholder as a BIGINT array, so the query text
        // stays the same for any number of uids.
        stmt.setArray(1, stmt.connection.createSqlArray("BIGINT",
          uids.toTypedArray())
        )
        val _result = stmt.executeQueryAsyncKmp()
        // Every row becomes one ActorSyncStatus through the shared mapper.
        return _result.useResults(ActorResultSetMapper.INSTANCE)
    }
}
