/*
 * Serves one Ktor request. It resolves the call's DoorDatabase from the type token and builds the
 * helper DAO from it. It reads the client id from the x-nid header and the sale id from the
 * saleUid query parameter. It then responds with the helper DAO's findAllBySaleAsList result.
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

internal suspend fun findAllBySaleAsListHandler(_typeToken: TypeToken<DoorDatabase>, daoFn: (DoorDatabase) -> SaleDeliveryDao, ktorHelperDaoFn: (DoorDatabase) -> SaleDeliveryDao_KtorHelper, context: PipelineContext<kotlin.Unit, ApplicationCall>) {
    val _di: DI = context.di()

    val _db: DoorDatabase = context.unwrappedDbOnCall(_typeToken)

    val _dao = daoFn(_db)
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives client id 0, while a non-numeric value makes toInt throw
    // NumberFormatException.
    val clientId: Int = context.context.request.header("x-nid")?.toInt() ?: 0

    val _ktorHelperDao = ktorHelperDaoFn(_db)
    // A missing saleUid becomes 0L, and a malformed one throws instead of defaulting.
    val saleUid: Long = context.context.request.queryParameters["saleUid"]?.toLong() ?: 0L
    val _result = _ktorHelperDao.findAllBySaleAsList(saleUid, clientId)
    context.call.respond(_result)
}
