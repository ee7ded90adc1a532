/*
 * Ktor handler that parses the request body as a JSON array of SaleItem, sets each item's MCSN and
 * LCSN to 0, and inserts the list through the DAO that daoSource builds. It then passes the same
 * list to the repository's sync-received hook. The DAO's database and the repository both come
 * from unwrappedDbOnCall with the caller's type token.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleItem
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.insertSaleItemList(_typeToken: TypeToken<*>,
        daoSource: (DoorDatabase) -> SaleItemDao) {
    val _di = di()
    val _dao: SaleItemDao = daoSource(unwrappedDbOnCall(_typeToken))
    val _gson: Gson by _di.instance<Gson>()
    val _dbRepo = unwrappedDbOnCall(_typeToken, 2)
    
    // The anonymous Gson TypeToken keeps the List element type at runtime, so each element is
    // built as a SaleItem.
    val _entities: List<SaleItem> = _gson.fromJson<List<SaleItem>>(call.receiveOrNull<String>(),  object :
            com.google.gson.reflect.TypeToken<List<SaleItem>>() {}.type)
    
    
    for(_entity in _entities) {
        _entity.saleItemMCSN = 0
        _entity.saleItemLCSN = 0
    }
    // The insert runs before the repository hook, so the hook gets entities that are already
    // stored with both fields zeroed.
    _dao.insertListAsync(_entities )
    (_dbRepo as DoorDatabaseRepository).handleSyncEntitiesReceived(SaleItem::class, _entities )
    // Replies 204 No Content, with an empty string as the body.
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
