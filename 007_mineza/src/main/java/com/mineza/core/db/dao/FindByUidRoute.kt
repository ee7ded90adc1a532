/*
 * Handles a Ktor request that looks up one sale delivery by uid through the helper DAO for the
 * call's database, and responds with the entity or with an empty 204 when nothing matches.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.LazyDI
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun findByUidRoute(
    context: PipelineContext<Unit, ApplicationCall>,
    _typeToken: TypeToken<DoorDatabase>,
    _daoFn: (DoorDatabase) -> SaleDeliveryDao,
    _ktorHelperDaoFn: (DoorDatabase) -> SaleDeliveryDao_KtorHelper,
    unit: Unit
) {
    val _di: LazyDI = context.di()
    val _db: DoorDatabase = context.unwrappedDbOnCall(_typeToken)
    val _dao: SaleDeliveryDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    val _clientId = context.context.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db)
    // A missing uid parameter becomes 0, and a non-numeric one makes toLong throw
    // NumberFormatException.
    val uid: Long = context.context.request.queryParameters["uid"]?.toLong() ?: 0
    val _result = _ktorHelperDao.findByUidAsync(uid, _clientId)
    // A null result is sent as 204 No Content with an empty body instead of a serialized null.
    if(_result != null) {
        context.context.respond(_result)
    }else {
        context.context.respond(HttpStatusCode.NoContent, "")
    }
}
