/*
 * Lists active products with their inventory counts for one Ktor call: it resolves the call's
 * database from the type token, builds the helper DAO, reads the client id and five query
 * parameters, and responds with the helper's list unchanged.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductWithInventoryCount
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di

internal suspend fun findAllActiveProductWithInventoryCountRoute(
     context: PipelineContext<Unit, ApplicationCall>,
     _typeToken: org.kodein.type.TypeToken<out com.mineza.door.DoorDatabase>,
     _daoFn: (com.mineza.door.DoorDatabase) -> ProductDao,
     _ktorHelperDaoFn: (com.mineza.door.DoorDatabase) -> ProductDao_KtorHelper) {
     val _di: org.kodein.di.DI = context.di()
     val _db: com.mineza.door.DoorDatabase = context.unwrappedDbOnCall(_typeToken)
     val _dao: ProductDao = _daoFn(_db)
     val _gson: Gson by _di.instance()
     // A missing x-nid header gives client id 0; a non-numeric one makes toInt throw before any
     // query runs.
     val __clientId = context.call.request.header("x-nid")?.toInt() ?: 0
     val _ktorHelperDao: ProductDao_KtorHelper = _ktorHelperDaoFn(_db)
     val __leUid: kotlin.Long =
     context.call.request.queryParameters["leUid"]?.toLong() ?: 0L
     // Unlike the others, searchText takes no default and stays null when absent.
     val __searchText: kotlin.String? =
     context.call.request.queryParameters["searchText"]?.toString()
     val __categoryUid: kotlin.Long =
     context.call.request.queryParameters["categoryUid"]?.toLong() ?: 0L
     val __offset: kotlin.Int =
     context.call.request.queryParameters["offset"]?.toInt() ?: 0
     // With no paging parameters, offset and limit both reach the helper as 0.
     val __limit: kotlin.Int =
     context.call.request.queryParameters["limit"]?.toInt() ?: 0
     val _result: kotlin.collections.List<ProductWithInventoryCount> =
     _ktorHelperDao.findAllActiveProductWithInventoryCount(__leUid, __searchText, __categoryUid,
     __offset, __limit, __clientId)
     context.call.respond(_result)
 }
