/*
 * Routes StateDeleteCommand inserts through the repository layer: each insert is handed to the
 * wrapped DAO inside withRepoChangeMonitorAsync, which is keyed by the table name.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.door.room.RoomDatabase
import com.mineza.lib.db.entities.xapi.StateDeleteCommand

import io.ktor.client.HttpClient

/**
 * Extends StateDeleteCommandDao so that callers can use it in place of the local DAO.
 */
class StateDeleteCommandDao_Repo(
        val _db: RoomDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: StateDeleteCommandDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String
        ): StateDeleteCommandDao() {

    override suspend fun insertAsync(deleteCommand: StateDeleteCommand) {
        // Notify the repository that the StateDeleteCommand table changed
        _repo.withRepoChangeMonitorAsync("StateDeleteCommand") {
            // The write goes to the wrapped _dao.
            _dao.insertAsync(deleteCommand)
        }
    }

}
