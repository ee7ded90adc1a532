/*
 * Handles a Ktor request that parses a JSON array of InventoryItem from the body and inserts the
 * whole list through the DAO. It then hands the same list to repository sync handling and answers
 * 204 with an empty body. Unlike the single-item handler, it returns no insert result.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.InventoryItem
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.insertInventoryItemList(_typeToken: TypeToken<out DoorDatabase>, _daoFn: (DoorDatabase) -> InventoryItemDao) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: InventoryItemDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    val _repo: DoorDatabase = unwrappedDbOnCall(_typeToken, 2)
    val _entityList: List<InventoryItem> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<InventoryItem>>() {}.type)
     //Clear any MCSN/LCSN values received from the client
     _entityList.forEach{
         // An empty list skips this loop and goes unchanged to insertList and the sync step.
         it.inventoryItemMCSN = 0
    		it.inventoryItemLCSN = 0
     }
    _dao.insertList(_entityList)
    (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(InventoryItem::class, _entityList)
    // The status is set before respond, so the empty-string reply goes out as 204 rather than the
    // default status.
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
