/*
 * Handles a request whose JSON body is one SalePayment. Gson parses the body, both sync counters
 * are set to zero, the DAO inserts the row and the repository is told the entity arrived. The DAO
 * is built on the database returned for the type token, and the repository is looked up with the
 * extra argument 2.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment

import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext

import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun PipelineContext<Unit, ApplicationCall>.receiveAndInsertSalePayment(
    _typeToken: TypeToken<*>, _daoFn: (DoorDatabase) -> SalePaymentDao
) {
    val _di = di()
    val _dao = _daoFn(unwrappedDbOnCall(_typeToken))
    val _gson: Gson by _di.instance()
    val _dbRepo = unwrappedDbOnCall(_typeToken, 2)

    val _entity: SalePayment = _gson.fromJson(call.receiveOrNull<String>(),
        SalePaymentTypeToken().type)
    
//Insert statement


    _entity.salePaymentMCSN = 0L
    _entity.salePaymentLCSN = 0L
    // The row is inserted before the repository hears of it, and the insert result is sent as the
    // response.
    val _result = _dao.insertAsync(_entity)
    (_dbRepo as DoorDatabaseRepository).handleSyncEntitiesReceived(SalePayment::class, listOf(_entity))

    call.respond(_result)
}
