/*
 * Serves ContentCategoryDao calls for a Door repository. Queries go straight to the local _dao and
 * return its result unchanged. Every write runs inside the repository's change monitor, tagged
 * with the "ContentCategory" table name. The monitored block's value becomes the method's return
 * value.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ContentCategory

import io.ktor.client.HttpClient

class ContentCategoryDao_Repo(val _db: RoomDatabase, val _repo: DoorDatabaseRepository, val _dao: ContentCategoryDao, val _httpClient: HttpClient, val _clientId: Long, val _endpoint: String): ContentCategoryDao() {

    override fun publicContentCategories(): List<ContentCategory> {
        // Reads are not wrapped in the change monitor.
        val _result = _dao.publicContentCategories(
            )
        return _result
    }

    override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String): ContentCategory? {
        val _result = _dao.findCategoryBySchemaIdAndName(
            schemaId =  schemaId,
            name = name)
        return _result
    }

    override fun insert(entity: ContentCategory): Long {
        // The uid returned by the wrapped insert comes back out of the monitor as the block's
        // value.
        val _result = _repo.withRepoChangeMonitor("ContentCategory") {
            _dao.insert(
                entity = entity)
        }
        return _result
    }

    override suspend fun insertAsync(entity: ContentCategory): Long {
        // Uses the async monitor so that the wrapped insertAsync can suspend inside it.
        val _result = _repo.withRepoChangeMonitorAsync("ContentCategory") {
            _dao.insertAsync(
                    entity = entity)        }
        return _result
    }

    override fun insertList(entityList: List<ContentCategory>) {
        // The whole list goes through one monitor call, not one call per entity.
        _repo.withRepoChangeMonitor("ContentCategory") {
            _dao.insertList(
                entityList = entityList)
        }
    }

    override fun update(entity: ContentCategory) {
        // Updates are monitored under the same table name as inserts.
        _repo.withRepoChangeMonitor("ContentCategory") {
            _dao.update(
                    entity = entity)        }
    }
}
