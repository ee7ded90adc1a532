/*
 * Updates a batch of SalePayment rows from an HTTP call. It resolves the call's database through
 * typeToken and builds the DAO with daoFn. It then parses the request body as a JSON list using
 * the Gson instance from Kodein, passes that list to updateList and answers 204 with an empty
 * body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SalePayment
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * ApiRoute for updateList method in Dao SalePaymentDao
 */
suspend fun PipelineContext<Unit, ApplicationCall>.salePaymentListUpdateRoute(typeToken: TypeToken<*>, daoFn: (DoorDatabase) -> SalePaymentDao) {
    val di: LazyDI = this.di()
    val db: DoorDatabase = this.unwrappedDbOnCall(typeToken)
    val dao: SalePaymentDao = daoFn(db)
    val gson: Gson by di.instance()
    val entityList: List<SalePayment> = gson.fromJson(call.receiveOrNull<String>(),SalePaymentListTypeToken().type)
    // Both change sequence numbers are set to 0 on every entity before the update; an empty list
    // still reaches updateList.
    entityList.forEach {it.salePaymentMCSN = 0
        it.salePaymentLCSN = 0}
    dao.updateList(entityList)
    call.respond(HttpStatusCode.NoContent, "")
}
