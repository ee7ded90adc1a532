/*
 * Answers a Ktor request with one page of a sale's payments: it resolves the call's database from
 * the type token, builds the helper DAO on it, and passes header and query values to
 * findAllBySale, responding with its result.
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
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName", "ImplicitThis",
    "UNUSED_ANONYMOUS_PARAMETER")
suspend fun <T: DoorDatabase> PipelineContext<Unit, ApplicationCall>.salePaymentDaoKtorRoute3(typeToken: TypeToken<T>, daoFn: (DoorDatabase) -> SalePaymentDao, ktorHelperDaoFn: (DoorDatabase) -> SalePaymentDao_KtorHelper){
  val _di: LazyDI = di()
  val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
  val _dao: SalePaymentDao = daoFn(_db)
  val _gson: Gson by _di.instance<Gson>()
  // No x-nid header gives client id 0; a non-numeric value makes toInt throw
  // NumberFormatException.
  val _clientId = call.request.header("x-nid")?.toInt() ?: 0
  val ktorHelperDao = ktorHelperDaoFn(_db)
  // Absent query parameters fall back to zero, so a request with no limit passes limit 0 to
  // findAllBySale.
  val _saleUid = call.request.queryParameters["saleUid"]?.toLong() ?: 0L
  val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
  val _limit = call.request.queryParameters["limit"]?.toInt() ?: 0
  val _result = ktorHelperDao.findAllBySale(_saleUid,_offset,_limit,_clientId)
  call.respond(_result)
}
