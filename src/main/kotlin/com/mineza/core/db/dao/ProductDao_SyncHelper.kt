package com.mineza.core.db.dao

import com.mineza.door.EntityAck

/**
 * Takes the acknowledgements a client node posts to the ProductDao route (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ProductDao_SyncHelper {

    suspend fun _ackProductReceived(entityAckList: List<EntityAck>, clientId: Int)

    suspend fun _ackCategoryReceived(entityAckList: List<EntityAck>, clientId: Int)
}
