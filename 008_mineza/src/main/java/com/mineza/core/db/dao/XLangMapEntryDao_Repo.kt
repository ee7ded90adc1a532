/*
 * Wraps another XLangMapEntryDao so each insert, suspending or blocking, runs inside a change
 * monitor for the XLangMapEntry table. Each insert returns the wrapped dao's id.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repository.RepositoryHelpers
import com.mineza.model.db.entities.XLangMapEntry
import io.ktor.client.HttpClient

public class XLangMapEntryDao_Repo(
    jdbcDatabase: JdbcDatabase,
    private val db: DatabaseRepository,
    public val dao: XLangMapEntryDao,
    httpClient: HttpClient,
    retryDelay: Long,
    endpoint: String,

    ): XLangMapEntryDao() {
    
    override suspend fun insertAsync(entity: XLangMapEntry): Long {
        return RepositoryHelpers.withChangeMonitorAsync(db, "XLangMapEntry") {
                dao.insertAsync(entity) }
    }
    
    /**
     * Uses the same table name as insertAsync, so both paths report changes under XLangMapEntry.
     */
    override fun insert(entity: XLangMapEntry) : Long {
        return RepositoryHelpers.withChangeMonitor(db, "XLangMapEntry") {
                dao.insert(entity) }
    }
}
