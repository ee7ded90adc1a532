/*
 * Declares the queries on the runtime's bookkeeping tables as abstract members for an
 * implementation to supply, and restates those of ISyncHelperEntitiesDao unchanged. Update
 * notifications flow through three of them. ServerUpdateNotificationManager writes them with
 * replaceUpdateNotifications, and the update notifications route reads them with
 * findPendingUpdateNotifications and removes them with deleteUpdateNotification.
 * dispatchUpdateNotificationsOnChange reads findTablesWithPendingChangeLogs after every change.
 */
package com.mineza.door.daos

import com.mineza.door.SyncResult
import com.mineza.door.entities.DoorNode
import com.mineza.door.entities.TableSyncStatus
import com.mineza.door.entities.UpdateNotification
import com.mineza.door.entities.ZombieAttachmentData

/**
 * The runtime's own bookkeeping tables (sync results, update notifications, change logs, table
 * sync status, the sync node, zombie attachments and door nodes), implemented by
 * [SyncHelperEntitiesDao_JdbcKt].
 */
abstract class SyncHelperEntitiesDao : ISyncHelperEntitiesDao {

    abstract override suspend fun insertSyncResult(syncResult: SyncResult)

    abstract suspend fun findPendingUpdateNotifications(deviceId: Int): List<UpdateNotification>

    /**
     * The update notifications route calls this with 0 for any query parameter the device left
     * out.
     */
    abstract suspend fun deleteUpdateNotification(deviceId: Int, tableId: Int, lastModTimestamp: Long)

    abstract fun deleteChangeLogs(tableId: Int)

    abstract suspend fun findTablesWithPendingChangeLogs(): List<Int>

    abstract override fun findTablesToSync(): List<TableSyncStatus>

    abstract override suspend fun updateTableSyncStatusLastChanged(tableId: Int, lastChanged: Long)

    abstract override suspend fun updateTableSyncStatusLastSynced(tableId: Int, lastSynced: Long)

    abstract override fun findSyncNodeClientId(): Int

    /**
     * Receives the whole list that sendUpdates builds after one table change, with every
     * notification stamped with the same time.
     */
    abstract fun replaceUpdateNotifications(entities: List<UpdateNotification>)

    abstract suspend fun findZombieAttachments(tableName: String, primaryKey: Long): List<ZombieAttachmentData>

    abstract suspend fun deleteZombieAttachments(zombieList: List<ZombieAttachmentData>)

    abstract suspend fun getDoorNodeAuth(nodeId: Int): String?

    abstract suspend fun addDoorNode(doorNode: DoorNode)

}
