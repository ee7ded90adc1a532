/*
 * Delegates both `Container` inserts to the supplied DAO inside table change tracking for
 * `"Container"`, returning the delegate's id unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DatabaseRepository
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.door.repository.withTableChangeTracking
import com.mineza.door.repository.withTableChangeTrackingAsync
import com.mineza.serializers.clazz.Container
import io.ktor.client.HttpClient

/**
 * Only `repo` and `dao` are kept, as `context` and `_dao`.
 */
class ContainerDao_Repo(db: JdbcDatabase, repo: DatabaseRepository, dao: ContainerDao, _httpClient: HttpClient, clientId: Long, endpoint: String): ContainerDao() {

    val _dao = dao

    private val context = repo

    override suspend fun insertAsync(container: Container): Long {
        return withTableChangeTrackingAsync(context, "Container") { _dao.insertAsync(container) }
    }

    override fun insert(container: Container): Long {
        return withTableChangeTracking(context, "Container") { _dao.insert(container) }
    }


}
