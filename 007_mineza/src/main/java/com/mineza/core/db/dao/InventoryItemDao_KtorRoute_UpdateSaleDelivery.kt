/*
 * Ktor handler that reads six numeric query parameters, passes them to
 * updateSaleDeliveryOnInventoryItems in a fixed order, and responds with its result. The database
 * comes from the call through the type token, and the DAO comes from daoFn.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.handleUpdateSaleDelivery(typeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> InventoryItemDao) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(this, typeToken)
    val _dao: InventoryItemDao = daoFn(_db)
    val _gson: Gson by _di.instance<Gson>()
    val _call = call
    // A missing parameter becomes 0L. A parameter that is present but not numeric, such as
    // productUid=abc, makes toLong() throw NumberFormatException.
    val l__productUid = _call.request.queryParameters["productUid"]?.toLong() ?: 0L
    val l__leUid = _call.request.queryParameters["leUid"]?.toLong() ?: 0L
    val l__weUid = _call.request.queryParameters["weUid"]?.toLong() ?: 0L
    val l__saleDeliveryUid = _call.request.queryParameters["saleDeliveryUid"]?.toLong() ?: 0L
    val l__saleUid = _call.request.queryParameters["saleUid"]?.toLong() ?: 0L
    val l__count = _call.request.queryParameters["count"]?.toLong() ?: 0L
    // The argument order must match the DAO signature, because all six values are Long and a swap
    // would not be caught when compiling.
    val _result = _dao.updateSaleDeliveryOnInventoryItems(l__productUid,l__leUid,l__weUid,l__saleDeliveryUid,l__saleUid,l__count)
    _call.respond(_result)
}
