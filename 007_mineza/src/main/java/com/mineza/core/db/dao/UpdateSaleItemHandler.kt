/*
 * Handles a Ktor request that updates one SaleItem. It parses the item from the JSON request body
 * with the Gson instance from DI, zeroes its two sequence-number fields, and responds with
 * whatever the DAO's updateAsync returns.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleItem
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun updateSaleItemHandler(
    _serverContext: PipelineContext<Unit, ApplicationCall>,
    _typeToken: TypeToken<DoorDatabase>,
    _daoFn: (DoorDatabase) -> SaleItemDao
){
    val _di = _serverContext.di()
    val _db = _serverContext.unwrappedDbOnCall(_typeToken)
    val _dao = _daoFn(_db)
    val _gson: Gson by _di.instance()

    val entityParam = _serverContext.call.receiveOrNull<String>()
    // The anonymous TypeToken subclass carries SaleItem as the full target type for Gson.
    var entity: SaleItem = _gson.fromJson(entityParam, object :
          com.google.gson.reflect.TypeToken<SaleItem>() {}.type)
    // Whatever saleItemMCSN and saleItemLCSN the client sent is overwritten with 0 before
    // updateAsync sees the entity.
    entity.saleItemMCSN = 0
    entity.saleItemLCSN = 0
    _serverContext.call.respond(_dao.updateAsync(entity))
}
