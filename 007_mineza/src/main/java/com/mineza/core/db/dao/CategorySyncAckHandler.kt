/*
 * Turns a node's JSON list of entity acknowledgements into Category_trk rows marked as received
 * for that node, writes them through the sync helper, and replies 204 with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Category_trk
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Receives the entity acknowledgements sent by a node and stores them as received tracker
 * entries for that node, then responds with no content.
 */
internal suspend fun categorySyncAckHandler(_context: PipelineContext<Unit, ApplicationCall>, _typeToken: TypeToken<*>, _syncHelperFn: (DoorDatabase) -> CategoryDao_SyncHelper) {
    val _di = _context.di()
    val _db = _context.unwrappedDbOnCall(_typeToken)
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives node id 0, while a non-numeric value makes toInt throw a
    // NumberFormatException.
    val _nodeId = _context.call.request.header("x-nid")?.toInt() ?: 0
    val _reqId = _context.call.request.queryParameters["reqId"]?.toInt() ?: 0
    val _entityAcks: List<EntityAck> = _gson.fromJson(_context.call.receiveOrNull<String>(),
        object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
    val _syncHelper = _syncHelperFn(_db)
    // Each ack becomes one tracker row keyed by its epk and this node, carrying the ack's csn,
    // with rx set to true.
    val _trkList = _entityAcks.map { Category_trk(
        epk =  it.epk,
        clientId =  _nodeId,
        csn = it.csn,
        rx =  true
    ) }
    _syncHelper._replaceCategory_trk(_trkList)
    // The status must be set before the empty body is pushed through the response pipeline on the
    // next line.
    _context.call.response.status(HttpStatusCode.NoContent)
    _context.call.response.pipeline.execute(_context.call, "")
}
