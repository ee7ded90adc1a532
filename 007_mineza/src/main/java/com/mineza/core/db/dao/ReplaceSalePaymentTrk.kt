/*
 * Serves a Ktor request in which a client acknowledges sync changes. The request body is a JSON
 * list of EntityAck. Each ack becomes a SalePayment_trk row, which the sync helper writes in one
 * replace call. The reply is always an empty 204.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment_trk
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

private suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.replaceSalePaymentTrk(
        typeToken: TypeToken<T>,
        syncHelperFn: (DoorDatabase) -> SalePaymentDao_SyncHelper
) {
    val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    val _gson: Gson by _di.instance()
    // Client node id sent by the requesting device
    val __clientId = call.request.header("x-nid")?.toInt() ?: 0
    val __reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0
    // Gson needs an anonymous TypeToken subclass here so the List element type survives to
    // runtime.
    val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), object:
            com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
    val _syncHelper = syncHelperFn(_db)
    // Mark each acknowledged entity as received by the client
    _syncHelper._replaceSalePayment_trk(_ackList.map {
        // For example, an ack with epk 5 and csn 12 from node 3 becomes SalePayment_trk(0, 5, 3,
        // 12, true, 0, 0).
        SalePayment_trk(0L, it.epk, __clientId, it.csn, true, 0, 0L)
    })
    call.respond(HttpStatusCode.NoContent, "")
}
