/*
 * Handles a Ktor request for a product's pictures the same way. The helper DAO comes from the
 * call's database, and its findAllProductPictures query receives the product uid, offset, limit
 * and client id. The returned Product list is sent back as the response.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.findAllProductPictures(
  _typeToken: TypeToken<T>,
  _daoFn: (T) -> ProductDao,
  _ktorHelperDaoFn: (T) -> ProductDao_KtorHelper
) {
  val _di = di()
  val _db: T = unwrappedDbOnCall(_typeToken)
  val _dao = _daoFn(_db)
  val _gson: Gson by _di.instance()
  val clientId = call.request.header("x-nid")?.toInt() ?: 0
  val _ktorHelperDao = _ktorHelperDaoFn(_db)
  // Absent query parameters fall back to zero, but a value that is not a number makes toLong or
  // toInt throw NumberFormatException before any query runs.
  val productUid = call.request.queryParameters["productUid"]?.toLong() ?: 0L
  val offset = call.request.queryParameters["offset"]?.toInt() ?: 0
  val limit = call.request.queryParameters["limit"]?.toInt() ?: 0
  val _result: List<Product> = _ktorHelperDao.findAllProductPictures(productUid,offset,limit,clientId)
  call.respond(_result)
}
