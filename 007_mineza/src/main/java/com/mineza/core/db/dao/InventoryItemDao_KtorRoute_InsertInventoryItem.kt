/*
 * Ktor handler that inserts one InventoryItem sent as a JSON request body and responds with the
 * DAO's insert result. The database comes from the call through the type token, the DAO from
 * daoFn, and Gson lazily from Kodein. The entity is passed to the sync repository only after the
 * insert returns.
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

suspend fun PipelineContext<Unit, ApplicationCall>.handleInsertInventoryItem(typeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> InventoryItemDao) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(this, typeToken)
    val _dao: InventoryItemDao = daoFn(_db)
    val _gson: Gson by _di.instance<Gson>()
    // This is a second database lookup for the same type token, and it is used below as the sync
    // repository.
    val _syncDb = unwrappedDbOnCall(this, typeToken, 2)
    val _call = call
    val _entity0 = _call.receiveOrNull<String>()
    // The body is read as raw text and parsed with the InventoryItem type token.
    val _entity1: InventoryItem = _gson.fromJson(_entity0, InventoryItemDao_KtorRoute_1_6_Entity1().type)
    // Both change sequence numbers are set to zero before the insert, so any values sent by the
    // client are not stored.
    _entity1.inventoryItemMCSN = 0
    _entity1.inventoryItemLCSN = 0
    val _result = _dao.insert(_entity1)
    (_syncDb as DoorDatabaseRepository).handleSyncEntitiesReceived(InventoryItem::class, listOf(_entity1))
    _call.respond(_result)
}
