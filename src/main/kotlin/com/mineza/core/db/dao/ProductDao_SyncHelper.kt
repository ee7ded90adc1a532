package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.Category

/**
 * Stores the rows ProductDao_Repo receives and takes the acknowledgements a client node posts to
 * the ProductDao route (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ProductDao_SyncHelper {

    suspend fun _ackProductReceived(entityAckList: List<EntityAck>, clientId: Int)

    suspend fun _ackCategoryReceived(entityAckList: List<EntityAck>, clientId: Int)
    suspend fun _replaceProduct(entityList: List<Product>)
    suspend fun _replaceCategory(entityList: List<Category>)
}
