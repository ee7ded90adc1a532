/*
 * Serves a Ktor request that lists SaleItemWithProduct rows for a sale. It resolves the call's
 * DoorDatabase and builds the KtorHelper DAO from it. It then takes saleUid from the query string
 * and a client id from the x-nid header, and responds with the list that the helper query returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext

import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<kotlin.Unit, io.ktor.application.ApplicationCall>.findAllSaleItemsByDeliveryRoute(_typeToken: TypeToken<out com.mineza.door.DoorDatabase>,_daoFn: (com.mineza.door.DoorDatabase) -> com.mineza.core.db.dao.SaleDeliveryDao,_ktorHelperDaoFn: (com.mineza.door.DoorDatabase) -> com.mineza.core.db.dao.SaleDeliveryDao_KtorHelper): kotlin.Unit {
  val _di: org.kodein.di.DI = di()
  val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
  val _dao: com.mineza.core.db.dao.SaleDeliveryDao = _daoFn(_db)
  val _gson: com.google.gson.Gson by _di.instance()
  // A missing x-nid header gives 0. A non-integer header value makes toInt throw
  // NumberFormatException.
  @Suppress("NAME_SHADOWING") val clientId = call.request.header("x-nid")?.toInt() ?: 0
  val _ktorHelperDao: com.mineza.core.db.dao.SaleDeliveryDao_KtorHelper = _ktorHelperDaoFn(_db)
  @Suppress("NAME_SHADOWING") val saleUid = call.request.queryParameters["saleUid"]?.toLong() ?: 0
  // The helper query receives the client id from the header alongside saleUid.
  val _result: kotlin.collections.List<com.mineza.lib.db.entities.SaleItemWithProduct> = _ktorHelperDao.findAllSaleItemsByDelivery(saleUid, clientId)
  call.respond(_result)
}
