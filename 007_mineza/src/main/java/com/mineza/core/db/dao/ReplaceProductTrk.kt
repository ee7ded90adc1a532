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

/**
 * Reads a list of entity acks from the request body and replaces the matching Product_trk rows,
 * using the node id from the x-nid header as the client id.
 */
suspend fun PipelineContext<Unit, ApplicationCall>.replaceProductTrk(_typeToken: TypeToken<*>,
    _syncHelperFn: (DoorDatabase) -> SaleDeliveryDao_SyncHelper) {
 val _di = di()
 val _db = unwrappedDbOnCall(_typeToken)
val _gson: Gson by _di.instance()
val _nodeId:Int = (call.request.header("x-nid")?.toInt() ?: 0)
val _ownerId: Int = (call.request.queryParameters["reqId"]?.toInt() ?: 0)

//Convert to list of entity, populate, then replace
val _ackList1 = _gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
val _syncHelperDao = _syncHelperFn(_db)
val _replicateEntityList = _ackList1.map{Product_trk(0, it.epk, _nodeId, it.csn, true, 0, 0)}
_syncHelperDao._replaceProduct_trk(_replicateEntityList)
call.respond(HttpStatusCode.NoContent, "")


}
