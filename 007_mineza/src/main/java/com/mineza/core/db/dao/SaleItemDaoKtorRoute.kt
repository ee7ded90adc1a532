package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleItemWithProduct
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Route handler for findWithProductByUidLive: reads the client id header and the
 * uid / leUid query parameters, delegates to the KtorHelper DAO and responds with
 * the result, or with No Content when nothing is found.
 */
suspend fun PipelineContext<Unit, ApplicationCall>.saleItemWithProductLiveRoute(
    _typeToken: TypeToken<out DoorDatabase>,
    _daoFn: (DoorDatabase) -> SaleItemDao,
    _ktorHelperDaoFn: (DoorDatabase) -> SaleItemDao_KtorHelper
) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: SaleItemDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives client id 0, but a non-numeric value makes toInt throw instead
    // of defaulting.
    val __clientId: Int = call.request.header("x-nid")?.toInt()
            ?: 0
    val _ktorHelperDao: SaleItemDao_KtorHelper = _ktorHelperDaoFn(_db)
    // Absent uid or leUid become 0 and are still queried; malformed numbers throw rather than fall
    // back.
    val __uid: Long = call.request.queryParameters["uid"]?.toLong()
            ?: 0
    val __leUid: Long = call.request.queryParameters["leUid"]?.toLong()
            ?: 0
    val _result: SaleItemWithProduct? = _ktorHelperDao.findWithProductByUidLive(__uid, __leUid, __clientId)
    if (_result != null) {
        call.respond(_result)
    }else {
        // A null result is sent as 204 No Content with an empty body.
        call.respond(HttpStatusCode.NoContent, "")
    }
}
