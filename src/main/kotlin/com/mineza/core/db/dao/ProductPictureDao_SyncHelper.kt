package com.mineza.core.db.dao

import com.mineza.door.EntityAck

/**
 * Takes the acknowledgements a client node posts to the ProductPictureDao route (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ProductPictureDao_SyncHelper {

    suspend fun _ackProductPictureReceived(entityAckList: List<EntityAck>, clientId: Int)
}
