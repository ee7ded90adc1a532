/*
 * Repository-layer DAO that runs each ContextXObjectStatementJoin insert as a repository
 * operation, passing db2 and the table name, and calls the wrapped dao inside that operation.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repository.runRepoOperation
import com.mineza.database.repository.runRepoOperationAsync
import com.mineza.serializers.clazz.ContextXObjectStatementJoin
import io.ktor.client.HttpClient

class ContextXObjectStatementJoinDao_Repo(db: JdbcDatabase, private val db2: DatabaseRepository, val dao: ContextXObjectStatementJoinDao, client: HttpClient, master: Long, endpoint: String) : ContextXObjectStatementJoinDao() {


    override suspend fun insertSuspend(ctxjoin: ContextXObjectStatementJoin): Long {
        val db = db2
        // The suspending path uses runRepoOperationAsync, and the block's result, the dao's
        // returned id, is what this method returns.
        return runRepoOperationAsync(db, "ContextXObjectStatementJoin") {
            dao.insertSuspend(ctxjoin)
        }
    }

    override fun insert(ctxjoin: ContextXObjectStatementJoin): Long {
        val db = db2
        return runRepoOperation(db, "ContextXObjectStatementJoin") {
            dao.insert(ctxjoin)
        }
    }

}
