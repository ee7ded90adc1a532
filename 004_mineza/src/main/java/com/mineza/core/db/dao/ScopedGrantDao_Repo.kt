/*
 * Runs ScopedGrant inserts on the wrapped dao inside the repository's change monitor for the
 * "ScopedGrant" table. The database, HTTP client, client id and endpoint are stored but not used
 * by these methods.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ScopedGrant
import io.ktor.client.HttpClient

class ScopedGrantDao_Repo(
        val _db: RoomDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ScopedGrantDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String
): ScopedGrantDao() {

    override suspend fun insertAsync(scopedGrant: ScopedGrant): Long {
        // The block's value, which is the id from the wrapped dao's insert, is passed back out
        // through the monitor.
        val _result = _repo.withRepoChangeMonitorAsync("ScopedGrant") {
            _dao.insertAsync(scopedGrant)
        }
        return _result
    }

    override suspend fun insertListAsync(scopedGrantList: List<ScopedGrant>) {
        // The whole list is written in one monitored block rather than one block per entity.
        _repo.withRepoChangeMonitorAsync("ScopedGrant") {
            _dao.insertListAsync(scopedGrantList)
        }
    }
}
