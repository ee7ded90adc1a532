/*
 * Records a client's acknowledgements of sale changes: the JSON body becomes a list of entity
 * acks, and each ack is mapped to a tracking row for the calling client. The rows go to the sync
 * helper DAO in one replace call, followed by an empty 204 reply.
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

internal suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.saleAckRoute(typeToken: TypeToken<T>, syncHelperFn: (T) -> SaleDao_SyncHelper) {
    val _di = di()
    val _db: T = unwrappedDbOnCall(typeToken)
    val _gson: com.google.gson.Gson by _di.instance()
    // A missing header gives client id 0; a non-numeric value makes toInt throw.
    val _reqClientId = call.request.header("x-nid")?.toInt() ?: 0
    val _reqClientId_32 = call.request.queryParameters["reqId"]?.toInt() ?: 0
    val _bodyEntityAckList: List<com.mineza.door.EntityAck> = _gson.fromJson(
                call.receiveOrNull<String>(), object: com.google.gson.reflect.TypeToken<List<com.mineza.door.EntityAck>>() {}.type)
    val _syncHelperDao: SaleDao_SyncHelper = syncHelperFn(_db)
    _syncHelperDao._replaceSale_trk(_bodyEntityAckList.map{
    // Three acks yield three rows that share one client id, each keeping its own epk and csn.
    com.mineza.lib.db.entities.Sale_trk(trk_epk = it.epk, trk_clientId = _reqClientId, trk_csn = it.csn,
                    triggerIrrelevant = true)}, )
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
