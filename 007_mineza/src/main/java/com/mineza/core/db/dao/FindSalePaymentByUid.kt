/*
 * Serves a Ktor request that looks up one SalePayment by uid for the calling client node. It
 * replies with the entity, or with an empty 204 if there is none. The database is resolved from
 * the call by type token. Caller-supplied functions turn that database into the helper DAO that
 * runs the query.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

private suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.findSalePaymentByUid(
        typeToken: TypeToken<T>,
        daoFn: (DoorDatabase) -> SalePaymentDao,
        ktorHelperDaoFn: (DoorDatabase) -> SalePaymentDao_KtorHelper
) {
    val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db)
    val _gson: Gson by _di.instance()
    // Client node id sent by the requesting device
    val __clientId = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = ktorHelperDaoFn(_db)
    // A missing uid becomes 0L and is still passed to the lookup.
    val __uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
    val _result: SalePayment? = _ktorHelperDao.findByUidAsync(__uid, __clientId)
    if (_result != null) {
        call.respond(_result)
    } else {
        // A null result means no match, so the reply is 204 with an empty string body.
        call.respond(HttpStatusCode.NoContent, "")
    }
}
