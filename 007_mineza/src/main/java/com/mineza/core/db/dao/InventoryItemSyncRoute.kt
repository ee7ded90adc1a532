/*
 * Ktor route that records a client's acknowledgements of inventory item changes. It parses the
 * request body as a JSON list of EntityAck, turns each ack into an InventoryItem_trk row for the
 * calling client, and passes the rows to the sync helper's replace call. It then answers 204 with
 * an empty body.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di

suspend fun io.ktor.util.pipeline.PipelineContext<kotlin.Unit, io.ktor.application.ApplicationCall>.inventoryItemSyncRoute(_typeToken: org.kodein.type.TypeToken<out com.mineza.door.DoorDatabase>,
                                                           _syncHelperFn: (com.mineza.door.DoorDatabase) -> com.mineza.core.db.dao.InventoryItemDao_SyncHelper
) {
    val _di: LazyDI = di()
    val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _gson: com.google.gson.Gson by _di.instance()
    // A missing x-nid header gives client id 0; a non-numeric value throws NumberFormatException
    // from toInt.
    val _clientId = call.request.header("x-nid")?.toInt() ?: 0
    val _reqId: Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
    val _ackList: List<com.mineza.door.EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<com.mineza.door.EntityAck>>() {}.type)
    val _syncHelper = _syncHelperFn(_db)
    // Each ack becomes one tracking row: for example, ack {epk 42, csn 7} from client 3 becomes
    // InventoryItem_trk(0L, 42, 3, 7, true, 0, 0).
    _syncHelper._replaceInventoryItem_trk(_ackList.map {
        com.mineza.lib.db.entities.InventoryItem_trk(0L, it.epk, _clientId,
            it.csn, true, 0,0)
    })

    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
