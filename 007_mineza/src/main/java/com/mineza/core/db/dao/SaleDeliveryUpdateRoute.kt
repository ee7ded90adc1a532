/*
 * Handles an HTTP request whose JSON body is a single SaleDelivery: it parses it with the injected
 * Gson, sets saleDeliveryMCSN and saleDeliveryLCSN to 0, updates the record through the DAO taken
 * from the resolved database, and answers 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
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

suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.SaleDeliveryUpdateRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> SaleDeliveryDao,
        ) {
        val _di = di()
        val _db: T = unwrappedDbOnCall(_typeToken)
        val dao = _daoFn(_db)
        val _gson: Gson by _di.instance()
        val gson = _gson
        val _entityVal: SaleDelivery = gson.fromJson(call.receiveOrNull<String>(),
         object : com.google.gson.reflect.TypeToken<SaleDelivery>() {}.type)
        // Both fields are overwritten whatever the client sent, so their values in the request
        // body never reach the update.
        _entityVal.saleDeliveryMCSN = 0
        _entityVal.saleDeliveryLCSN = 0
        dao.update(_entityVal)
        call.response.status(HttpStatusCode.NoContent)
        call.response.pipeline.execute(call, "")
        }
