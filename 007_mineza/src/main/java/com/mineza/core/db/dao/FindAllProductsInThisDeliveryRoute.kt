/*
 * Handles a Ktor request by resolving the call's database, building the helper DAO from it, and
 * responding with the products found for one sale delivery, selected by a query parameter and a
 * client id header.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.LazyDI
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun findAllProductsInThisDeliveryRoute(
    context: PipelineContext<Unit, ApplicationCall>,
    _typeToken: TypeToken<DoorDatabase>,
    _daoFn: (DoorDatabase) -> SaleDeliveryDao,
    _ktorHelperDaoFn: (DoorDatabase) -> SaleDeliveryDao_KtorHelper,
    unit: Unit
) {
    val _di: LazyDI = context.di()
    val _db: DoorDatabase = context.unwrappedDbOnCall(_typeToken)
    val _dao: SaleDeliveryDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives client id 0, and a non-numeric value makes toInt throw
    // NumberFormatException.
    val _clientId = context.context.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db)
    // A missing saleDeliveryUid falls back to 0.
    val saleDeliveryUid: Long = context.context.request.queryParameters["saleDeliveryUid"]?.toLong() ?: 0
    val _result = _ktorHelperDao.findAllProductsInThisDelivery(saleDeliveryUid, _clientId)
    context.context.respond(_result)
}
