package com.mineza.door

import com.mineza.door.util.systemTimeInMillis
import io.ktor.client.HttpClient

/**
 * Keeps a client repository's sync bookkeeping: the connectivity status the repository last
 * reported, and which tables changed since they were last synced (TableSyncStatus).
 */
class ClientSyncManager(
    val repo: DoorDatabaseSyncRepository,
    val dbVersion: Int,
    var connectivityStatus: Int,
    val httpClient: HttpClient
) {

    /** Marks every table as changed now, so that each counts as due for sync. */
    suspend fun invalidateAllTables() {
        repo.syncHelperEntitiesDao.updateTableSyncStatusLastChanged(-1, systemTimeInMillis())
    }
}
