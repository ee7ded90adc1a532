/*
 * Serves a page of stock items for a product: the query parameters and the caller's x-nid node id
 * are parsed, then passed to the Ktor helper DAO's getStockListByProduct, whose result is sent
 * back as the response.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Ktor route handler for the getStockListByProduct method
 */
public suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.getstocklistbyproduct(
    typeToken: TypeToken<T>,
    daoFn: (T) -> InventoryItemDao,
    ktorHelperDaoFn: (T) -> InventoryItemDao_KtorHelper
): Unit {
  val _db = unwrappedDbOnCall(typeToken)
  val _dao = daoFn(_db)
  val _gson: Gson by di().instance()
  val _clientId = call.request.header("x-nid")?.toInt() ?: 0
  val _ktorHelperDao = ktorHelperDaoFn(_db)
  // Any absent parameter falls back to 0, so a request without limit passes limit 0 on to the
  // helper; non-numeric values throw during parsing.
  val _productUid = call.request.queryParameters["productUid"]?.toLong() ?: 0L
  val _leUid = call.request.queryParameters["leUid"]?.toLong() ?: 0L
  val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
  val _limit = call.request.queryParameters["limit"]?.toInt() ?: 0
  val _result = _ktorHelperDao.getStockListByProduct(_productUid, _leUid, _offset, _limit,
      _clientId)
  call.respond(_result)
}
