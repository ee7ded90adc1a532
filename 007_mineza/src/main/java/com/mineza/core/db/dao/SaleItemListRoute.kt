/*
 * Answers a Ktor request with the active sale items. It resolves the database for the type token,
 * takes the client id from the x-nid header and asks the helper DAO for the list, then passes the
 * result to the response pipeline.
 */
@file:OptIn(io.ktor.util.InternalAPI::class)

package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.request.header
import io.ktor.response.responseType
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.saleItemListRoute(
        _typeToken: TypeToken<out DoorDatabase>,
        _daoFn: (DoorDatabase) -> SaleItemDao,
        _ktorHelperDaoFn: (DoorDatabase) -> SaleItemDao_KtorHelper) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: SaleItemDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives client id 0, and a non-numeric value makes toInt throw.
    val __clientId = context.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db)
    val _result = _ktorHelperDao.findAllActiveLive(__clientId)
    // Strings, byte arrays and OutgoingContent go out as they are. Any other result is declared as
    // List<SaleItem> for serialization, and a failure while setting that type is ignored.
    if((_result is kotlin.String) || (_result is kotlin.ByteArray) || (_result is io.ktor.http.content.OutgoingContent)) {
    }else {
         try { context.response.responseType = kotlin.reflect.typeOf<kotlin.collections.List<com.mineza.lib.db.entities.SaleItem>>() } catch (_: Throwable) {}
    }
    context.response.pipeline.execute(context, _result)
}
