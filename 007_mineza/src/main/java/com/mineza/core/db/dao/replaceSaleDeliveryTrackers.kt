/*
 * Ktor handler that reads a JSON list of entity acknowledgements from the request body and
 * replaces SaleDelivery_trk rows through the sync helper. It gets the database from the type token
 * and Gson from Kodein, and builds the helper from that database before writing. The reply is an
 * empty 204.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleDelivery_trk
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.replaceSaleDeliveryTrackers(
    typeToken: TypeToken<*>, syncHelperFn: (DoorDatabase) -> SaleDeliveryDao_SyncHelper) {

    val _di: DI = di()
    val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
    val _gson: Gson by _di.instance()
    val call: ApplicationCall = this.call
    // A missing header gives client id 0, and a non-numeric value makes toInt throw before the
    // body is read.
    val _clientId = call.request.header("x-nid")?.toInt() ?: 0
    val _reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0
    val _bodyStr = call.receiveOrNull<String>()
    // The anonymous TypeToken subclass keeps the List<EntityAck> element type at runtime, so Gson
    // builds EntityAck objects and not maps.
    val _ackList: List<EntityAck> = _gson.fromJson(_bodyStr,
        object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
    val _syncHelper = syncHelperFn(_db)
    _syncHelper._replaceSaleDelivery_trk(_ackList.map{
        // Each ack becomes one row that holds its epk and csn plus the caller's client id.
        SaleDelivery_trk(0, it.epk, _clientId, it.csn, true, 0, 0)
    })

    call.respond(HttpStatusCode.NoContent, "")
}
