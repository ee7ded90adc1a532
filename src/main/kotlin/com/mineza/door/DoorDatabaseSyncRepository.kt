package com.mineza.door

import com.mineza.door.daos.ISyncHelperEntitiesDao

/**
 * A repository whose database syncs with the server: new rows take primary keys in this node's
 * range ([nextId]), and [sync] sends the rows changed here and stores the rows the server has for
 * this node, table by table.
 */
interface DoorDatabaseSyncRepository : DoorDatabaseRepository {

    val syncHelperEntitiesDao: ISyncHelperEntitiesDao

    val clientSyncManager: ClientSyncManager?

    val doorPrimaryKeyManager: DoorPrimaryKeyManager

    /** A new primary key for the table [tableId]: this node's id in the upper 32 bits. */
    fun nextId(tableId: Int): Long

    suspend fun nextIdAsync(tableId: Int): Long

    /** Syncs the tables [tablesToSync] (every table when null) and returns a result for each. */
    suspend fun sync(tablesToSync: List<Int>?): List<SyncResult>

    /**
     * On the primary: sends the update notifications that the changes logged for the table
     * [tableId] give the devices that see them, then clears the table's dispatched change logs.
     */
    suspend fun dispatchUpdateNotifications(tableId: Int)
}
