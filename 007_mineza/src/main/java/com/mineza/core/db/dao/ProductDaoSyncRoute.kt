/*
 * Ktor handler that turns a client's acknowledgements into Product_trk rows. It resolves the
 * call's database through the type token and reads the sending node from a header. It parses the
 * body as a JSON list of EntityAck using the Gson instance from Kodein. It passes one row per ack
 * to the sync helper's _replaceProduct_trk, then answers 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("RemoveRedundantQualifierName", "FunctionName", "unused", "PackageDirectoryMismatch")
suspend fun PipelineContext<kotlin.Unit, ApplicationCall>.`productDaoSyncRoute`(typeToken: TypeToken<com.mineza.door.DoorDatabase>, syncHelperFn: (DoorDatabase) -> ProductDao_SyncHelper){
    @Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")  val _di = di()
    @Suppress("UNUSED_VARIABLE") val _gson: com.google.gson.Gson by _di.instance()
    val _db = unwrappedDbOnCall(typeToken)
    // A missing x-nid header yields node 0, while a non-numeric value makes toInt throw
    // NumberFormatException.
    val _node: kotlin.Int = call.request.header("x-nid")?.toInt() ?: 0
    @Suppress("UNUSED_VARIABLE") val _reqId: kotlin.Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
    val _acks: kotlin.collections.List<com.mineza.door.EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
            object: com.google.gson.reflect.TypeToken<kotlin.collections.List<com.mineza.door.EntityAck>>(){}.type)
    // Each ack's epk becomes etk and its csn is copied. Every row is tagged with the caller's node
    // and rescheduleNotification true.
    syncHelperFn(_db).`_replaceProduct_trk`(_acks.map{com.mineza.lib.db.entities.Product_trk(
            etk = it.epk, ptkServerNodeId = _node, csn = it.csn,
        rescheduleNotification = true)})
call.respond(HttpStatusCode.NoContent, "")
}
