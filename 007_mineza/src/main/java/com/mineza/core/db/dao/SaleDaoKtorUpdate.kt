/*
 * Serves an HTTP update for a Sale: it gets the call's database and SaleDao, reads the request
 * body as text, parses it with Gson into a Sale, zeroes its change sequence numbers, and hands it
 * to the DAO's update before replying 204 with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Sale
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun PipelineContext<Unit, ApplicationCall>.saleDaoUpdate(
        typeToken: TypeToken<out DoorDatabase>,
        daoFn: (DoorDatabase) -> SaleDao) {

    val _di = di()

    val _call = call

    val db: DoorDatabase = unwrappedDbOnCall(typeToken)
    val dao = daoFn(db)

    val _gson: com.google.gson.Gson by _di.instance()
    val _reqBodyStr = _call.receiveOrNull<String>()
    val _reqBody: com.mineza.lib.db.entities.Sale = _gson.fromJson(_reqBodyStr, object : com.google.gson.reflect.TypeToken<com.mineza.lib.db.entities.Sale>() {}.type)

    //reset change sequence numbers on the incoming entity
    _reqBody.saleMCSN = 0L
    _reqBody.saleLCSN = 0L
    dao.update(_reqBody)

    // Setting the status before respond makes the empty reply go out as 204 rather than the
    // default success code.
    _call.response.status(HttpStatusCode.NoContent)
    _call.respond("")
}
