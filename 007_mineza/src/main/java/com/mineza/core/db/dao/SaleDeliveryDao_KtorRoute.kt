/*
 * Registers HTTP endpoints for sale deliveries under a "SaleDeliveryDao" path segment, generic
 * over a database type T. Each handler resolves the database for the current call, gets a DAO,
 * Ktor helper or sync helper from the supplied functions, and passes on to it. The caller's
 * functions are wrapped to accept DoorDatabase, so most handlers can be shared functions that are
 * not generic. Only updateAsync is handled inline.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleDelivery
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * The casts to T are unchecked because of erasure, so a wrong database type fails only where
 * T-specific code later uses it.
 */
@Suppress("UNCHECKED_CAST")
fun <T : DoorDatabase> Route.SaleDeliveryDao_KtorRoute(
    `_typeToken`: TypeToken<T>,
    `_daoFn`: (T) -> SaleDeliveryDao,
    `_syncHelperFn`: (T) -> SaleDeliveryDao_SyncHelper,
    `_ktorHelperDaoFn`: (T) -> SaleDeliveryDao_KtorHelper
) {
    // The handlers below take the database as DoorDatabase.
    val _dbTypeToken = `_typeToken` as TypeToken<DoorDatabase>
    // Each wrapper casts the database back to T before calling the caller's function, so the
    // shared handlers never need T.
    val _dbDaoFn: (DoorDatabase) -> SaleDeliveryDao = { `_daoFn`(it as T) }
    val _dbKtorHelperDaoFn: (DoorDatabase) -> SaleDeliveryDao_KtorHelper = { `_ktorHelperDaoFn`(it as T) }
    val _dbSyncHelperFn: (DoorDatabase) -> SaleDeliveryDao_SyncHelper = { `_syncHelperFn`(it as T) }
    route("SaleDeliveryDao") {
        post("updateAsync") {
            val _di = di()
            // The database is resolved per request, so each call gets the database bound to that
            // call.
            val _dao: SaleDeliveryDao = `_daoFn`(unwrappedDbOnCall(`_typeToken`))
            val _gson: Gson by _di.instance()
            val _requestBody: String? = call.receiveOrNull<String>()
            val updated_saledel: SaleDelivery = _gson.fromJson(_requestBody,
                object: com.google.gson.reflect.TypeToken<SaleDelivery>() {}.type)
            // Both saleDeliveryMCSN and saleDeliveryLCSN are set to 0 on the decoded object before
            // it is passed to the DAO.
            updated_saledel.saleDeliveryMCSN = 0
            updated_saledel.saleDeliveryLCSN = 0
            val _result: Int = _dao.updateAsync(updated_saledel)
            // The response carries the Int returned by updateAsync.
            call.respond(_result)
        }
        get("findAllBySale") { findAllBySaleHandler(_dbTypeToken, _dbDaoFn, _dbKtorHelperDaoFn, this) }
        get("findAllBySaleAsList") { findAllBySaleAsListHandler(_dbTypeToken, _dbDaoFn, _dbKtorHelperDaoFn, this) }
        get("findAllProductsInThisDelivery") {
                findAllProductsInThisDeliveryRoute(this, _dbTypeToken, _dbDaoFn, _dbKtorHelperDaoFn, it) }
        get("findByUidAsync") { findByUidRoute(this, _dbTypeToken, _dbDaoFn, _dbKtorHelperDaoFn, it) }
        get("findAllSaleItemsByDelivery") {
                findAllSaleItemsByDeliveryRoute(`_typeToken`, _dbDaoFn, _dbKtorHelperDaoFn) }
        get("deactivateSaleFromSaleDelivery") {
                deactivateSaleFromSaleDeliveryRoute(`_typeToken`, _dbDaoFn) }
        post("insert") { SaleDeliveryInsertSyncRoute(`_typeToken`, _dbDaoFn)(this) }
        post("insertAsync") { SaleDeliveryInsertAsyncRoute(`_typeToken`, _dbDaoFn)(this) }
        post("insertList") { SaleDeliveryInsertListRoute(`_typeToken`, _dbDaoFn) }
        post("updateList") { SaleDeliveryUpdateListRoute(`_typeToken`, _dbDaoFn) }
        post("update") { SaleDeliveryUpdateRoute(`_typeToken`, `_daoFn`) }
        post("insertListAsync") { SaleDeliveryBulkInsertRoute(`_typeToken`, `_daoFn`) }
        post("updateListAsync") { updateSaleDeliveryList(`_typeToken`, _dbDaoFn) }
        // The acknowledgement endpoints go to the sync helper, not the DAO.
        post("_ackSaleDeliveryReceived") {
                replaceSaleDeliveryTrackers(`_typeToken`, _dbSyncHelperFn) }
        post("_ackProductReceived") { replaceProductTrk(`_typeToken`, _dbSyncHelperFn) }
        post("_ackSaleItemReceived") { replaceSaleItemTrk(`_typeToken`, _dbSyncHelperFn) }
    }
}
