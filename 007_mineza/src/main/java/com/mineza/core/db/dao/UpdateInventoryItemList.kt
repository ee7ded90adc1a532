/*
 * Handles an HTTP call by decoding the request body as a JSON list of inventory items, zeroing
 * each item's two change sequence fields, and passing the list to the DAO's updateList before
 * replying with 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.InventoryItem
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.updateInventoryItemList(typeToken: TypeToken<T>,
                                                  daoFn: (T) -> Any) {
    val _di = di()
    val db = unwrappedDbOnCall(typeToken)
    // The cast throws ClassCastException when daoFn returns anything other than an
    // InventoryItemDao.
    val dao = daoFn(db) as InventoryItemDao
    val gson: Gson by _di.instance()
    val entity: List<InventoryItem> = gson.fromJson(context.receiveOrNull<String>(),
        object : com.google.gson.reflect.TypeToken<List<InventoryItem>>() {}.type)
    // Reset the change sequence numbers before updating
    entity.forEach {
        it.inventoryItemMCSN = 0L
        it.inventoryItemLCSN = 0L
    }
    dao.updateList(entity)

    context.response.status(HttpStatusCode.NoContent)
    // Runs the response pipeline with an empty body so that the 204 status is sent.
    context.response.pipeline.execute(call, "")
}
