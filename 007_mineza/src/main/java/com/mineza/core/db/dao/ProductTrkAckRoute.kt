/*
 * Handles a request whose body is a JSON list of EntityAck records. It reads the node id from the
 * x-nid header, turns each ack into a Product_trk row and replaces those rows through the sync
 * helper. It then replies 204 with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product_trk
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

suspend fun PipelineContext<Unit, ApplicationCall>.productTrkAckRoute(_typeToken: TypeToken<out DoorDatabase>, 
    _syncHelperFn: (db: DoorDatabase) -> SaleItemDao_SyncHelper) {
    val _di = di()
    val database = unwrappedDbOnCall(_typeToken)
    val _gson: Gson by _di.instance()
    // A missing header falls back to 0, and a non-numeric value makes toInt throw.
    val nid = call.request.header("x-nid")?.toInt() ?: 0
    val reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0
    val ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
        object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
    val helper = _syncHelperFn(database)
    // Each ack keeps its epk and csn and gets this request's nid and a true flag, with the other
    // fields set to 0.
    val list = ackList.map{ Product_trk(0, it.epk, nid, it.csn, true, 0, 0) }
    helper._replaceProduct_trk(list)
    call.respond(HttpStatusCode.NoContent, "")
}
