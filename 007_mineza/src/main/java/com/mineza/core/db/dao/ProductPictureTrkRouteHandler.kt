/*
 * Records acknowledgements from a syncing node over a Ktor call. The JSON body is parsed into
 * EntityAck items, and each becomes a ProductPicture_trk row for the node named in the x-nid
 * header. The rows go to the sync helper's replace call, then a 204 reply is sent.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductPicture_trk
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

class ProductPictureTrkRouteHandler<T: DoorDatabase>(private val typeToken: TypeToken<T>,
        private val syncHelperFn: (T) -> ProductPictureDao_SyncHelper) {

    operator suspend fun invoke(context: PipelineContext<Unit, ApplicationCall>, unit: Unit){
        val di: DI = context.di()
        val db: T = context.unwrappedDbOnCall(typeToken)
        val _gson: Gson by di.instance<Gson>()
        // A missing x-nid header gives node 0, while a non-numeric value makes toInt throw.
        val _reqNodeId: Int = context.context.request.header("x-nid")?.toInt() ?: 0
        val _reqId = context.context.request.queryParameters["reqId"]?.toInt() ?: 0
        val _ackList: List<EntityAck> = _gson.fromJson(context.context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
        val helper = syncHelperFn(db)
        // Each ack yields one row with its epk and csn, so two acks from node 7 give two rows for
        // node 7.
        helper._replaceProductPicture_trk(_ackList.map() {ProductPicture_trk(0, it.epk, _reqNodeId, it.csn, true, 0, 0)})
        context.context.response.status(HttpStatusCode.NoContent)
        // Running the response pipeline with an empty string sends the 204 without a body.
        context.context.response.pipeline.execute(context.context, "")
    }
}
