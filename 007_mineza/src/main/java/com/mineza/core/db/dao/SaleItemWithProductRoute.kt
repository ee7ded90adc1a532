/*
 * Answers a Ktor request for one sale item with its product. It looks the item up through the
 * helper DAO using the uid and leUid query parameters and the x-nid client id. A found result goes
 * through the response pipeline typed as SaleItemWithProduct, while a null result gives 204 No
 * Content.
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

suspend fun PipelineContext<Unit, ApplicationCall>.saleItemWithProductRoute(
        _typeToken: TypeToken<out DoorDatabase>,
        _daoFn: (DoorDatabase) -> SaleItemDao,
        _ktorHelperDaoFn: (DoorDatabase) -> SaleItemDao_KtorHelper) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: SaleItemDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    val __clientId = context.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db)
    // A missing uid or leUid defaults to 0L, so ?uid=5 queries uid 5 with leUid 0.
    val __uid = context.request.queryParameters["uid"]?.toLong() ?: 0L
    val __leUid = context.request.queryParameters["leUid"]?.toLong() ?: 0L
    val _result = _ktorHelperDao.findWithProductByUidAsync(__uid, __leUid, __clientId)
    if(_result != null) {
        // Raw string, byte and OutgoingContent results skip the declared response type, as in the
        // list route.
        if((_result is kotlin.String) || (_result is kotlin.ByteArray) || (_result is io.ktor.http.content.OutgoingContent)) {
        }else {
             try { context.response.responseType = kotlin.reflect.typeOf<com.mineza.lib.db.entities.SaleItemWithProduct>() } catch (_: Throwable) {}
        }
        context.response.pipeline.execute(context, _result)
    }else {
        // The status is set before the empty string body is executed, so the reply is an empty
        // 204.
        context.response.status(io.ktor.http.HttpStatusCode.NoContent)
        context.response.pipeline.execute(context, "")
    }
}
