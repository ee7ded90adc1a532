/*
 * Looks up one product with its inventory count for a Ktor call: it resolves the database from the
 * type token, builds the helper DAO, and reads the client id, uid and leUid before replying with
 * the row or an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductWithInventoryCount
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di

internal suspend fun findProductWithInventoryCountRoute(
     context: PipelineContext<Unit, ApplicationCall>,
     _typeToken: org.kodein.type.TypeToken<out com.mineza.door.DoorDatabase>,
     _daoFn: (com.mineza.door.DoorDatabase) -> ProductDao,
     _ktorHelperDaoFn: (com.mineza.door.DoorDatabase) -> ProductDao_KtorHelper) {
     val _di: org.kodein.di.DI = context.di()
     val _db: com.mineza.door.DoorDatabase = context.unwrappedDbOnCall(_typeToken)
     val _dao: ProductDao = _daoFn(_db)
     val _gson: Gson by _di.instance()
     val __clientId = context.call.request.header("x-nid")?.toInt() ?: 0
     val _ktorHelperDao: ProductDao_KtorHelper = _ktorHelperDaoFn(_db)
     // An absent uid or leUid becomes 0L, and a non-numeric value makes toLong throw before the
     // lookup.
     val __uid: kotlin.Long =
     context.call.request.queryParameters["uid"]?.toLong() ?: 0L
     val __leUid: kotlin.Long =
     context.call.request.queryParameters["leUid"]?.toLong() ?: 0L
     val _result: ProductWithInventoryCount? = _ktorHelperDao.findProductWithInventoryCountAsync(
     __uid, __leUid, __clientId)
     if(_result != null) {
         context.call.respond(_result)
     }else {
         // A null result means no row was found, so the status is set to 204 before the empty
         // string is sent.
         context.call.response.status(HttpStatusCode.NoContent)
         context.call.respond("")
     }

 }
