/*
 * Serves a Ktor request for the categories linked to one product. It resolves the database bound
 * to the call and gets the helper DAO from it. It then reads the client id header and the paging
 * query parameters, passes them to findAllCategoriesOfProductUid, and responds with the returned
 * Category list.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Category
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.findAllCategoriesOfProductUid(
  _typeToken: TypeToken<T>,
  _daoFn: (T) -> ProductDao,
  _ktorHelperDaoFn: (T) -> ProductDao_KtorHelper
) {
  val _di = di()
  val _db: T = unwrappedDbOnCall(_typeToken)
  val _dao = _daoFn(_db)
  val _gson: Gson by _di.instance()
  // A missing x-nid header gives client id 0, while a non-numeric value makes toInt throw
  // NumberFormatException.
  val clientId = call.request.header("x-nid")?.toInt() ?: 0
  val _ktorHelperDao = _ktorHelperDaoFn(_db)
  val productUid = call.request.queryParameters["productUid"]?.toLong() ?: 0L
  val offset = call.request.queryParameters["offset"]?.toInt() ?: 0
  val limit = call.request.queryParameters["limit"]?.toInt() ?: 0
  val _result: List<Category> = _ktorHelperDao.findAllCategoriesOfProductUid(productUid,offset,limit,
      clientId)
  call.respond(_result)
}
