/*
 * Write-side ContentEntryPicture2Dao that hands both methods to the wrapped _dao, running each
 * inside _repo.withRepoChangeMonitorAsync tagged "ContentEntryPicture2"; neither method reads _db,
 * _httpClient, _clientId or _endpoint.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ContentEntryPicture2

import io.ktor.client.HttpClient

class ContentEntryPicture2Dao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentEntryPicture2Dao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
) : ContentEntryPicture2Dao() {

    override suspend fun upsertListAsync(entities: List<ContentEntryPicture2>) {
        _repo.withRepoChangeMonitorAsync("ContentEntryPicture2") {
            _dao.upsertListAsync(entities)
        }
    }

    override suspend fun updateUri(
        uid: Long,
        uri: String?,
        thumbnailUri: String?,
        time: Long
    ) {
        // The caller supplies time; no clock is read here, and uid, uri and thumbnailUri pass
        // through unchanged.
        _repo.withRepoChangeMonitorAsync("ContentEntryPicture2") {
            _dao.updateUri(uid, uri, thumbnailUri, time)
        }
    }
}
