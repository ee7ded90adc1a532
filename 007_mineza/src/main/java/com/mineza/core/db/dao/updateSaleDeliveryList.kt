/*
 * Ktor handler that decodes a JSON list of SaleDelivery entities from the request body, zeroes two
 * change sequence fields on each, and passes the whole list to the DAO's async update. The DAO is
 * built from the database that the type token resolves. The empty 204 reply is sent only after the
 * update returns.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleDelivery
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.updateSaleDeliveryList(typeToken: TypeToken<*>, daoFn: (DoorDatabase) -> SaleDeliveryDao) {

    val _di: DI = di()
    val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
    val dao: SaleDeliveryDao = daoFn(_db)
    val _gson: Gson by _di.instance()
    val call: ApplicationCall = this.call
    val _bodyStr = call.receiveOrNull<String>()
    // The anonymous TypeToken subclass keeps the SaleDelivery element type, so Gson yields
    // entities and not maps.
    val _entityList : List<SaleDelivery> = _gson.fromJson(_bodyStr,
        object : com.google.gson.reflect.TypeToken<List<SaleDelivery>>() {}.type)
    //Set the local change seq numbers to 0 for incoming entities
    _entityList.forEach {
        it.saleDeliveryMCSN = 0
        it.saleDeliveryLCSN = 0
    }

    // The zeroing has to come before this call, because the DAO receives these same objects,
    // already changed.
    dao.updateListAsync(_entityList)

    call.respond(HttpStatusCode.NoContent, "")
}
