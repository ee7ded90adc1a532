/*
 * Implements ContentEntryPictureDao by forwarding every call to the wrapped _dao. Reads return the
 * delegate's result unchanged, including the live Flow. Each of the five write methods runs its
 * delegate call inside the repository's withRepoChangeMonitor block, or withRepoChangeMonitorAsync
 * for suspending calls, tagged with the table name "ContentEntryPicture".
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ContentEntryPicture

import io.ktor.client.HttpClient

import kotlinx.coroutines.flow.Flow

class ContentEntryPictureDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentEntryPictureDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : ContentEntryPictureDao() {

    /**
     * Reads go straight to _dao with no change-monitor wrapping.
     */
    override suspend fun findByContentEntryUidAsync(entryUid: Long): ContentEntryPicture? {
        return  _dao.findByContentEntryUidAsync(entryUid)
    }

    override fun findByContentEntryUidLive(entryUid: Long): Flow<ContentEntryPicture?> {
        val _result = _dao.findByContentEntryUidLive(entryUid)
        return _result
    }

    override suspend fun updateAsync(ContentEntryPicture: ContentEntryPicture) {
        // The async variant is needed so the delegate's suspend call can run inside the block.
        _repo.withRepoChangeMonitorAsync("ContentEntryPicture") {
             _dao.updateAsync(ContentEntryPicture)
        }
    }

    override fun insert(entity: ContentEntryPicture): Long {
        // The row id from _dao.insert is the value the block yields, so it becomes this method's
        // result.
        return _repo.withRepoChangeMonitor("ContentEntryPicture") {
             _dao.insert(entity)
        }
    }

    override suspend fun insertAsync(entity: ContentEntryPicture): Long {
        return _repo.withRepoChangeMonitorAsync("ContentEntryPicture") {
             _dao.insertAsync(entity)
        }
    }

    override fun insertList(entityList: List<ContentEntryPicture>) {
        // The whole list is passed to _dao in one call, so the monitor block wraps the batch once,
        // not once per entity.
        return _repo.withRepoChangeMonitor("ContentEntryPicture") {
             _dao.insertList(entityList)
        }
    }

    override fun update(entity: ContentEntryPicture) {
        return _repo.withRepoChangeMonitor("ContentEntryPicture") {
             _dao.update(entity)
        }
    }

}
