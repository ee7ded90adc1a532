package com.mineza.door.daos

import com.mineza.door.SyncResult
import com.mineza.door.entities.TableSyncStatus

/**
 * The runtime's bookkeeping a sync repository uses: results of sync runs and the tables that
 * changed since they were last synced.
 */
interface ISyncHelperEntitiesDao {

    suspend fun insertSyncResult(syncResult: SyncResult)

    fun findTablesToSync(): List<TableSyncStatus>

    suspend fun updateTableSyncStatusLastChanged(tableId: Int, lastChanged: Long)

    suspend fun updateTableSyncStatusLastSynced(tableId: Int, lastSynced: Long)

    fun findSyncNodeClientId(): Int
}
