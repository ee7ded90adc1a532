/*
 * Wraps a SchoolMemberDao so that each insert, suspending or blocking, runs inside the
 * repository's change monitor for the SchoolMember table and still delegates the write itself
 * unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.serializers.clazz.SchoolMember
import io.ktor.client.HttpClient

class SchoolMemberDao_Repo(db: JdbcDatabase, private val database: DatabaseRepository,
        private val delegate: SchoolMemberDao, httpClient: HttpClient,
        id: Long, name: String) : SchoolMemberDao() {

    override suspend fun insert(entity: SchoolMember) = database.withRepoChangeMonitorAsync("SchoolMember") {
        delegate.insert(entity)
    }

    override fun insertSync(entity: SchoolMember) = database.withRepoChangeMonitor("SchoolMember") {
        delegate.insertSync(entity)
    }

    /**
     * Hands back the wrapped DAO, and calls made on it directly skip the change monitor.
     */
    fun getDelegate() = delegate

}
