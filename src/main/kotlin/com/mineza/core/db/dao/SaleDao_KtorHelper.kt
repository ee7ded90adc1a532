package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonWithSaleInfo
import com.mineza.lib.db.entities.SaleListDetail

/**
 * The list queries of SaleDao that the server runs for a client node (`_clientId`), a page at a
 * time, leaving out the rows that client has received or changed last: [SaleDao_KtorHelperMaster]
 * on the primary database, [SaleDao_KtorHelperLocal] on a local one. The sales are those of the
 * person `leUid` sold (all of them for an admin), active, whose title is like `searchText`; a
 * `filter` other than 0 keeps those whose payment is not done. The persons are the customers of
 * those sales, whose name is like `searchText`, with the total of their active sale items.
 */
interface SaleDao_KtorHelper {

    fun findAllSales(leUid: Long, filter: Int, searchText: String, offset: Int, limit: Int, _clientId: Int): List<SaleListDetail>

    fun findAllPersonWithSaleInfo(leUid: Long, filter: Int, searchText: String, offset: Int, limit: Int, _clientId: Int): List<PersonWithSaleInfo>
}

/** [SaleDao_KtorHelper] on the primary database. */
abstract class SaleDao_KtorHelperMaster : SaleDao_KtorHelper

/** [SaleDao_KtorHelper] on the local database. */
abstract class SaleDao_KtorHelperLocal : SaleDao_KtorHelper
