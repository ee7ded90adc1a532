package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.type.TypeToken

/**
 * Ktor route for SaleItemDao under "SaleItemDao", in the form of 007's other sale routes: each path
 * calls 007's handler for it. The queries are those that SaleItemDao_Repo requests, the writes those
 * that 007's handlers serve, and the acknowledgements go to the sync helper.
 */
@Suppress("UNCHECKED_CAST")
fun <T : DoorDatabase> Route.SaleItemDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> SaleItemDao,
    _syncHelperFn: (T) -> SaleItemDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> SaleItemDao_KtorHelper
) {
    // The handlers below take the database as DoorDatabase.
    val _dbTypeToken = _typeToken as TypeToken<DoorDatabase>
    val _dbDaoFn: (DoorDatabase) -> SaleItemDao = { _daoFn(it as T) }
    val _dbKtorHelperDaoFn: (DoorDatabase) -> SaleItemDao_KtorHelper = { _ktorHelperDaoFn(it as T) }
    val _dbSyncHelperFn: (DoorDatabase) -> SaleItemDao_SyncHelper = { _syncHelperFn(it as T) }
    route("SaleItemDao") {
        get("findAllBySale") { findAllSaleItemsHandler(this, _dbTypeToken, _dbDaoFn, _dbKtorHelperDaoFn) }
        get("findAllBySaleListAsList") {
            handleFindAllBySaleList(_typeToken, { _daoFn(this as T) }, { _ktorHelperDaoFn(this as T) }) }
        get("findTotalBySale") { handleFindTotalBySale(_typeToken) { _daoFn(this as T) } }
        get("findTotalBySaleLive") { handleFindTotalBySaleLive(_typeToken) { _daoFn(this as T) } }
        get("findWithProductByUidAsync") { saleItemWithProductRoute(_typeToken, _dbDaoFn, _dbKtorHelperDaoFn) }
        get("findWithProductByUidLive") { saleItemWithProductLiveRoute(_typeToken, _dbDaoFn, _dbKtorHelperDaoFn) }
        get("findAllActiveLive") { saleItemListRoute(_typeToken, _dbDaoFn, _dbKtorHelperDaoFn) }
        post("insertAsync") { InsertSaleItemRoute(_dbDaoFn, _dbTypeToken)(this) }
        post("insertList") { InsertSaleItemListRoute(_dbDaoFn, _dbTypeToken)(this) }
        post("insertListAsync") { insertSaleItemList(_typeToken, _dbDaoFn) }
        post("update") { saleItemDaoUpdateRoute(_typeToken, _dbDaoFn) }
        post("updateAsync") { updateSaleItemHandler(this, _dbTypeToken, _dbDaoFn) }
        post("updateList") { saleItemDaoUpdateListRoute(_typeToken, _dbDaoFn) }
        post("updateListAsync") { updateSaleItemList(_typeToken, _dbDaoFn) }
        post("_ackSaleItemReceived") { saleItemTrkAckRoute(_typeToken, _dbSyncHelperFn) }
        post("_ackProductReceived") { productTrkAckRoute(_typeToken, _dbSyncHelperFn) }
    }
}
