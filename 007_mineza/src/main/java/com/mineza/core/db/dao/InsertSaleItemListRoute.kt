/*
 * Builds a Ktor route handler that parses the request body as a JSON array of SaleItem and zeroes
 * each item's two sequence fields. It then inserts the list through the DAO that daoFn returns and
 * passes the same list to handleSyncEntitiesReceived. It answers 204 with an empty body. The
 * repository comes from a second unwrappedDbOnCall lookup that is cast to DoorDatabaseRepository.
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

public fun InsertSaleItemListRoute(daoFn: (DoorDatabase) -> SaleItemDao,typeToken:
        TypeToken<DoorDatabase>): suspend PipelineContext<Unit, ApplicationCall>.() -> Unit = {

        val _gson:Gson by di().instance()
        val _dao = daoFn(unwrappedDbOnCall(typeToken))
        val db = unwrappedDbOnCall(typeToken, 2)

        val arrayType = object: com.google.gson.reflect.TypeToken<kotlin.collections.List<SaleItem>>() {}.type
        val _entityList = _gson.fromJson(call.receiveOrNull<String>(), arrayType) as kotlin.collections.List<SaleItem>
        _entityList.forEach {
        // The fields are zeroed before insertList, so the stored rows and the synced list both
        // carry 0 rather than the client's values.
        it.saleItemMCSN = 0
        it.saleItemLCSN = 0
        }
        _dao.insertList(_entityList)

        (db as DoorDatabaseRepository).handleSyncEntitiesReceived(
        SaleItem::class, _entityList)

        call.respond(HttpStatusCode.NoContent, "")
        Unit
        }
