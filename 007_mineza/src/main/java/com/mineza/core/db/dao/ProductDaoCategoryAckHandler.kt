/*
 * Ktor handler that receives a JSON array of entity acknowledgements, turns each into a
 * Category_trk row marked as acked for the calling node, and writes them in one call through the
 * sync helper. It then replies 204 No Content with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Category_trk
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun PipelineContext<Unit, ApplicationCall>.productDaoCategoryAckHandler(
    typeToken: TypeToken<DoorDatabase>,
    syncHelperFn: (DoorDatabase) -> ProductDao_SyncHelper
) {
    val call =this.context
    val di = this.di()
    val gson: Gson by di.instance()

    val db: DoorDatabase = unwrappedDbOnCall(typeToken)
    // Requests without an x-nid header are recorded against node 0; a non-numeric value makes
    // toInt throw.
    val accountPersonUid = call.request.header("x-nid")?.toInt() ?: 0

    var _reqId = call.request.queryParameters.get("reqId")?.toInt() ?: 0

    var _ackList :List<EntityAck> = gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(),
        object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
	// Each ack {epk=5, csn=12} from node 3 becomes the tracker row (ctTcsn=5, ctNodeClientId=3,
	// ctEntityCsn=12, acked).
	syncHelperFn(db)._replaceCategory_trk(_ackList.map{Category_trk(
		ctTcsn= it.epk,
		ctNodeClientId = accountPersonUid,
		ctEntityCsn = it.csn,
		ctEntityAcked = true)}
	)
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")

}
