/*
 * Wraps another VerbDao so every insert runs inside a change monitor for the VerbEntity table. It
 * hands back whatever id the wrapped dao returns.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repository.RepositoryHelpers
import com.mineza.serializers.clazz.VerbEntity
import io.ktor.client.HttpClient

public class VerbDao_Repo(
    jdbcDatabase: JdbcDatabase,
    private val db: DatabaseRepository,
    public val dao: VerbDao,
    httpClient: HttpClient,
    retryDelay: Long,
    endpoint: String,

    ): VerbDao() {
    
    override suspend fun insertAsync(entity: VerbEntity): Long {
        return RepositoryHelpers.withChangeMonitorAsync(db, "VerbEntity") {
                dao.insertAsync(entity) }
    }
    
    /**
     * Blocking counterpart, using the non-suspending monitor with the same table name.
     */
    override fun insert(entity: VerbEntity) : Long {
        return RepositoryHelpers.withChangeMonitor(db, "VerbEntity") {
                dao.insert(entity) }
    }
}
