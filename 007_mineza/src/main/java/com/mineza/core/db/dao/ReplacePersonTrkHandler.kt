/*
 * Accepts a JSON array of EntityAck in the request body and records each as a Person_trk row for
 * the node named in the x-nid header, writing them through the sync helper's _replacePerson_trk on
 * the database bound to this call, then replies 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Person_trk
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.replacePersonTrkHandler(typeToken: TypeToken<*>, syncHelperFn: (DoorDatabase) -> SaleDao_SyncHelper) {
    val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    	val _gson: Gson by _di.instance()
	val _nodeId = context.request.header("x-nid")?.toInt() ?: 0
	val _newNodeId = context.request.queryParameters["reqId"]?.toInt() ?: 0
	val _ackListStr = context.receiveOrNull<String>()
	// The anonymous TypeToken subclass keeps the List<EntityAck> element type at runtime, so Gson
	// builds EntityAck objects instead of generic maps.
	val _replacedUidsTrks: List<EntityAck> = _gson.fromJson(_ackListStr, object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
	val _helper = syncHelperFn(_db)
	_helper._replacePerson_trk(_replacedUidsTrks.map { Person_trk(0L,it.epk, _nodeId, it.csn, true, 0, 0L) })
	context.response.status(HttpStatusCode.NoContent)
	context.response.pipeline.execute(context, "")
}
