/*
 * Mirrors the SaleItem query methods with an extra clientId argument, replacing the paging factory
 * with offset and limit and the live-data results with plain values or lists.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.SaleItemWithProduct

interface SaleItemDao_KtorHelper {

    fun findAllBySale(saleUid: Long, offset: Int, limit: Int, clientId: Int): List<SaleItemWithProduct>

    suspend fun findAllBySaleListAsList(saleUid: Long, clientId: Int): List<SaleItemWithProduct>

    fun findAllActiveLive(clientId: Int): List<SaleItem>

    suspend fun findWithProductByUidAsync(uid: Long, leUid: Long, clientId: Int): SaleItemWithProduct?

    fun findWithProductByUidLive(uid: Long, leUid: Long, clientId: Int): SaleItemWithProduct?

}
