/*
 * Answers a paged Ktor request for a sale's records. It resolves the call's DoorDatabase from the
 * type token and builds the helper DAO from it. It takes the client id from the x-nid header and
 * saleUid, offset and limit from the query string. It then responds with the result of
 * findAllBySale.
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
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun findAllBySaleHandler(_typeToken: TypeToken<DoorDatabase>, daoFn: (DoorDatabase) -> SaleDeliveryDao, ktorHelperDaoFn: (DoorDatabase) -> SaleDeliveryDao_KtorHelper, context: PipelineContext<kotlin.Unit, ApplicationCall>) {
    val _di: DI = context.di()

    val _db: DoorDatabase = context.unwrappedDbOnCall(_typeToken)

    val _dao = daoFn(_db)
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives client id 0, while a non-numeric value makes toInt throw
    // NumberFormatException.
    val clientId: Int = context.context.request.header("x-nid")?.toInt() ?: 0

    val _ktorHelperDao = ktorHelperDaoFn(_db)
    // Absent query parameters fall back to zero (an absent limit to no limit); malformed numbers
    // throw rather than defaulting.
    val saleUid: Long = context.context.request.queryParameters["saleUid"]?.toLong() ?: 0L
    val offset: Int = context.context.request.queryParameters["offset"]?.toInt() ?: 0
    val limit: Int = context.context.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
    // For example, ?saleUid=5&offset=20 with no x-nid header calls findAllBySale(5, 20,
    // Int.MAX_VALUE, 0).
    val _result = _ktorHelperDao.findAllBySale(saleUid, offset, limit,clientId)
    context.call.respond(_result)
}
