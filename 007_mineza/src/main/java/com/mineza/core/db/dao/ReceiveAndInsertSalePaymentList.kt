/*
 * Handles a request whose JSON body is a list of SalePayment rows. Each row has both sync counters
 * cleared, then all rows go to the DAO in one insertList call. The repository is told about the
 * same list only after that call returns.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment

import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext

import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun PipelineContext<Unit, ApplicationCall>.receiveAndInsertSalePaymentList(
    _typeToken: TypeToken<*>, _daoFn: (DoorDatabase) -> SalePaymentDao
) {
    val _di = di()
    val _dao = _daoFn(unwrappedDbOnCall(_typeToken))
    val _gson: Gson by _di.instance()
    val _dbRepo = unwrappedDbOnCall(_typeToken, 2)

    val _entityList: List<SalePayment> = _gson.fromJson(
        call.receiveOrNull<String>(),
        SalePaymentListTypeToken().type
)
    
//Insert Statement


    _entityList.forEach {
        // Zeroing both counters keeps client-sent values out of the stored rows.
        it.salePaymentMCSN = 0L
        it.salePaymentLCSN = 0L
    }
    _dao.insertList(_entityList)
    (_dbRepo as DoorDatabaseRepository).handleSyncEntitiesReceived(SalePayment::class, _entityList)

    // insertList gives back no result to return, so the reply is status 204 with an empty body.
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
