/*
 * Handles a client node's acknowledgement request: the JSON body is parsed into EntityAck entries,
 * each becomes an InventoryItem_trk row for that node, and the rows are written through the sync
 * helper DAO built from the call's database. The reply is 204 No Content with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.InventoryItem_trk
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

/**
 * Records the entity acknowledgements sent by a client node as InventoryItem tracker rows.
 */
public suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.inventoryitem_ack(
    typeToken: TypeToken<T>,
    syncHelperFn: (T) -> InventoryItemDao_SyncHelper
): Unit {
  val _db = unwrappedDbOnCall(typeToken)
  val _gson: Gson by di().instance()
  // Calling node id; a missing x-nid header gives 0, and a non-numeric one throws on toInt.
  val _clientId = call.request.header("x-nid")?.toInt() ?: 0
  val _replyingToMasterId = call.request.queryParameters["reqId"]?.toInt() ?: 0
  val _params: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
      object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
  val _helperDao = syncHelperFn(_db)
  // For example, ack epk=5, csn=12 from node 3 yields the row pk=5, clientId=3, rx=12,
  // visited=true.
  val _entitiesAckdAsReplicated = _params.map{ InventoryItem_trk(pk = it.epk, clientId = _clientId,
      rx = it.csn, visited = true) }
  _helperDao._replaceInventoryItem_trk(_entitiesAckdAsReplicated)
  call.response.status(HttpStatusCode.NoContent)
  val _result = ""
  call.respond(_result)
}
