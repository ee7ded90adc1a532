/*
 * Handles a Ktor request that parses one InventoryItem from the JSON request body and inserts it
 * through the DAO built from the call's database. It then passes the item to the repository's sync
 * handling and responds with the Long that insertAsync returns.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.InventoryItem
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.insertInventoryItem(_typeToken: TypeToken<out DoorDatabase>, _daoFn: (DoorDatabase) -> InventoryItemDao) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: InventoryItemDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    val _repo: DoorDatabase = unwrappedDbOnCall(_typeToken, 2)
    val _entity: InventoryItem = _gson.fromJson(call.receiveOrNull<String>(), object:
          com.google.gson.reflect.TypeToken<InventoryItem>() {}.type)
    // Starts at 0 and is overwritten by insertAsync's result, which is what the client receives.
    var _returnVal: Long = 0L
    //Clear any MCSN/LCSN values received from the client
    _entity.inventoryItemMCSN = 0
    // The fields are cleared before the insert, so the stored row and the sync step both see
    // zeros.
    _entity.inventoryItemLCSN = 0
    _returnVal = _dao.insertAsync(_entity)
    (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(InventoryItem::class, listOf(_entity))
    call.respond(_returnVal)
}
