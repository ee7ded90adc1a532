package com.mineza.core.db.dao

import com.mineza.door.EntityAck

/**
 * Takes the acknowledgements a client node posts to the SalePaymentDao route (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface SalePaymentDao_SyncHelper {

    suspend fun _ackSalePaymentReceived(entityAckList: List<EntityAck>, clientId: Int)
}
