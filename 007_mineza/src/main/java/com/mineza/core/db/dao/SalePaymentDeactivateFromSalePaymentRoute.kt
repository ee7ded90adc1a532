/*
 * Ktor route handler that gets the call's database, builds a SalePaymentDao from it through daoFn,
 * runs deactivateSaleFromSalePayment for the salePaymentUid query parameter and responds with the
 * Int it returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.salePaymentDeactivateFromSalePaymentRoute(typeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> SalePaymentDao){ 
 val _di = di()
 val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
 val _dao: SalePaymentDao = daoFn(_db)
 val _gson: com.google.gson.Gson by _di.instance()
 // If salePaymentUid is absent, 0L is passed; a value that is not a number makes toLong throw
 // NumberFormatException.
 val _result: Int = _dao.deactivateSaleFromSalePayment(context.request.queryParameters["salePaymentUid"]?.toLong() ?: 0L)
 call.respond(_result)
}
