/*
 * Declares the SalePayment operations beyond BaseDao: a single update, lookups by uid and by sale
 * (paged as a DataSource.Factory or as a list), the sum of a sale's payments, detaching one
 * payment from its sale, and list inserts and updates.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.SalePayment

/**
 * The SalePaymentDao queries; SalePaymentDao_JdbcKt runs them on JDBC.
 */
abstract class SalePaymentDao : BaseDao<SalePayment> {

    abstract suspend fun updateAsync(entity: SalePayment): Int

    abstract suspend fun findByUidAsync(uid: Long): SalePayment?

    abstract fun findAllBySale(saleUid: Long): DataSource.Factory<Int, SalePayment>

    abstract suspend fun findAllBySaleAsList(saleUid: Long): List<SalePayment>

    abstract suspend fun findTotalBySale(saleUid: Long): Long

    abstract suspend fun deactivateSaleFromSalePayment(salePaymentUid: Long): Int

    abstract suspend fun insertListAsync(entityList: List<SalePayment>)

    abstract suspend fun updateListAsync(entityList: List<SalePayment>)
}
