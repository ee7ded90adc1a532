package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.SalePayment

/**
 * Stores the rows SalePaymentDao_Repo receives and takes the acknowledgements a client node posts
 * to the SalePaymentDao route (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface SalePaymentDao_SyncHelper {

    suspend fun _ackSalePaymentReceived(entityAckList: List<EntityAck>, clientId: Int)
    suspend fun _replaceSalePayment(entityList: List<SalePayment>)
}
