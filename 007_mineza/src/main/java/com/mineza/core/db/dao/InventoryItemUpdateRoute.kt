/*
 * Ktor route that updates one InventoryItem from a JSON request body. It resolves the call's
 * database, builds the DAO with the supplied function, deserializes the entity with the Gson
 * instance from DI, zeroes two fields, calls update, and replies 204 with an empty body.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di

suspend fun io.ktor.util.pipeline.PipelineContext<kotlin.Unit, io.ktor.application.ApplicationCall>.inventoryItemUpdateRoute(_typeToken: org.kodein.type.TypeToken<out com.mineza.door.DoorDatabase>,
                                                           _daoFn: (com.mineza.door.DoorDatabase) -> com.mineza.core.db.dao.InventoryItemDao
) {
    val _di: LazyDI = di()
    val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: com.mineza.core.db.dao.InventoryItemDao = _daoFn(_db)
    val _gson: com.google.gson.Gson by _di.instance()
    val __entity: com.mineza.lib.db.entities.InventoryItem = _gson.fromJson(call.receiveOrNull<String>(),
        object : com.google.gson.reflect.TypeToken<com.mineza.lib.db.entities.InventoryItem>() {}.type)
    // Any inventoryItemMCSN or inventoryItemLCSN values in the body are overwritten here, so
    // update always stores 0 for both.
    __entity.inventoryItemMCSN = 0
    __entity.inventoryItemLCSN = 0
    _dao.update(__entity)
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
