/*
 * Ktor handler that parses the request body as a JSON array of SaleItem, sets each item's MCSN and
 * LCSN to 0, and applies the list with the DAO's updateListAsync. It then replies 204 No Content.
 * Unlike the insert route, it fetches no repository and makes no sync-received call.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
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

suspend fun PipelineContext<Unit, ApplicationCall>.updateSaleItemList(_typeToken: TypeToken<*>,
        daoSource: (DoorDatabase) -> SaleItemDao) {
    val _di = di()
    val _dao: SaleItemDao = daoSource(unwrappedDbOnCall(_typeToken))
    
    val _gson: Gson by _di.instance<Gson>()
    
    val _entities : List<SaleItem> = _gson.fromJson(call.receiveOrNull<String>(), 
            object : com.google.gson.reflect.TypeToken<List<SaleItem>>() {}.type)
    
    
    // The fields are zeroed before the update, so the stored rows end up with 0 in both fields,
    // whatever the client sent.
    for(_entity in _entities) {
                      _entity.saleItemMCSN = 0L
                      _entity.saleItemLCSN = 0L
                    }
    _dao.updateListAsync(_entities)
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
