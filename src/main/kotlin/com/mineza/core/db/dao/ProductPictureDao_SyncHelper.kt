package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.ProductPicture

/**
 * Stores the rows ProductPictureDao_Repo receives and takes the acknowledgements a client node
 * posts to the ProductPictureDao route (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ProductPictureDao_SyncHelper {

    suspend fun _ackProductPictureReceived(entityAckList: List<EntityAck>, clientId: Int)
    suspend fun _replaceProductPicture(entityList: List<ProductPicture>)
}
