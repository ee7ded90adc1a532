package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonWithInventoryCount
import com.mineza.lib.db.entities.PersonWithInventoryItemAndStock

/**
 * The queries of InventoryItemDao that the server runs for a client node (`clientId`): [InventoryItemDao_KtorHelperMaster]
 * on the primary database, [InventoryItemDao_KtorHelperLocal] on a local one.
 */
interface InventoryItemDao_KtorHelper {

    suspend fun getAllWeWithNewInventoryItem(leUid: Long, productUid: Long, clientId: Int): List<PersonWithInventoryItemAndStock>

    fun getStockListByProduct(productUid: Long, leUid: Long, offset: Int, limit: Int, clientId: Int): List<PersonWithInventoryCount>

    suspend fun getStockAndDeliveryListByProduct(productUid: Long, leUid: Long, saleDeliveryUid: Long, clientId: Int): List<PersonWithInventoryItemAndStock>
}

/** [InventoryItemDao_KtorHelper] on the local database. */
abstract class InventoryItemDao_KtorHelperLocal : InventoryItemDao_KtorHelper

/** [InventoryItemDao_KtorHelper] on the primary database. */
abstract class InventoryItemDao_KtorHelperMaster : InventoryItemDao_KtorHelper
