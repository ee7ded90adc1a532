/*
 * Routes course picture writes through the repository. Both overridden methods run the matching
 * call on _dao inside _repo.withRepoChangeMonitorAsync, tagged with the table name
 * "CoursePicture", and return only once that block has finished.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.CoursePicture

import io.ktor.client.HttpClient

class CoursePictureDao_Repo(
        val _db: RoomDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: CoursePictureDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String
        ): CoursePictureDao() {

    override suspend fun upsertAsync(coursePicture: CoursePicture) {
        _repo.withRepoChangeMonitorAsync("CoursePicture") {
            _dao.upsertAsync(coursePicture)
        }
    }

    /**
     * Arguments go to _dao unchanged, including null uri or thumbnailUri values and the caller's
     * time.
     */
    override suspend fun updateUri(uid: Long, uri: String?,
            thumbnailUri: String?, time: Long) {
        _repo.withRepoChangeMonitorAsync("CoursePicture") {
            _dao.updateUri(uid, uri, thumbnailUri, time)
        }
    }
}
