package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SalePayment

/**
 * The queries of SalePaymentDao that the server runs for a client node (`clientId`):
 * [SalePaymentDao_KtorHelperMaster] on the primary database, [SalePaymentDao_KtorHelperLocal] on a
 * local one.
 */
interface SalePaymentDao_KtorHelper {

    suspend fun findByUidAsync(uid: Long, clientId: Int): SalePayment?

    fun findAllBySale(saleUid: Long, offset: Int, limit: Int, clientId: Int): List<SalePayment>

    suspend fun findAllBySaleAsList(saleUid: Long, clientId: Int): List<SalePayment>
}

/** [SalePaymentDao_KtorHelper] on the local database. */
abstract class SalePaymentDao_KtorHelperLocal : SalePaymentDao_KtorHelper
