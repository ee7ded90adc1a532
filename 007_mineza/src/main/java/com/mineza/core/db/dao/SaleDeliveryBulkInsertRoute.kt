/*
 * Handles an HTTP request carrying a JSON array of SaleDelivery records: it resolves the database
 * for the given type token, parses the body with the injected Gson, sets saleDeliveryMCSN and
 * saleDeliveryLCSN to 0 on every record, inserts the list through the DAO, passes the same list to
 * the repository's handleSyncEntitiesReceived, and answers 204 No Content.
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
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.ktor.di
import org.kodein.di.instance
import org.kodein.type.TypeToken

suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.SaleDeliveryBulkInsertRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> SaleDeliveryDao,
        ) {
        val _di = di()
        val _db: T = unwrappedDbOnCall(_typeToken)
        val dao = _daoFn(_db)
        val _gson: Gson by _di.instance()
        val _repo = unwrappedDbOnCall(_typeToken, 2)
        val gson = _gson
        // The anonymous TypeToken keeps the List element type, so Gson builds SaleDelivery objects
        // rather than generic maps.
        val _entityVal: List<SaleDelivery> = gson.fromJson(call.receiveOrNull<String>(),
         object : com.google.gson.reflect.TypeToken<List<SaleDelivery>>() {}.type)
        _entityVal.forEach {
            it.saleDeliveryMCSN = 0
            it.saleDeliveryLCSN = 0
        }
        dao.insertListAsync(_entityVal)
        (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(SaleDelivery::class, _entityVal)
        call.response.status(HttpStatusCode.NoContent)
        call.response.pipeline.execute(call, "")
        }
