/*
 * Handles a request whose body is a JSON array of SaleDelivery rows: it parses them with the
 * injected Gson, sets both change sequence numbers on each row to zero, inserts them through the
 * DAO and then hands the same list to the repository's sync handling. It answers 204 No Content
 * with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleDelivery
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.SaleDeliveryInsertListRoute(
    dbType: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> SaleDeliveryDao) {

    val _dao: SaleDeliveryDao = daoFn(unwrappedDbOnCall(dbType))
    val _gson: Gson by di().instance()
    // The cast throws when the database found for this call is not a DoorDatabaseRepository, so
    // the request fails before any row is parsed or inserted.
    val _db: DoorDatabaseRepository = unwrappedDbOnCall(dbType, 2) as DoorDatabaseRepository
    val _entityList: List<SaleDelivery> = _gson.fromJson(call.receiveOrNull<String>(),
        object: com.google.gson.reflect.TypeToken<List<SaleDelivery>>() {}.type)
    //Reset the change sequence numbers received from the client
    _entityList.forEach{ it.saleDeliveryMCSN = 0L }
    _entityList.forEach{ it.saleDeliveryLCSN = 0L }
    _dao.insertList(_entityList)
    // Runs only after insertList returns, passing the class and the same zeroed list.
    _db.handleSyncEntitiesReceived(SaleDelivery::class, _entityList)
    call.response.status(HttpStatusCode.NoContent)
    // The 204 status set just above stays in force; the empty string is only the body.
    call.respond("")
}
