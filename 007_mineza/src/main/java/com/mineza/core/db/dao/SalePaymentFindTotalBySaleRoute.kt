/*
 * Ktor route handler that gets the call's database, builds a SalePaymentDao from it through daoFn
 * and responds with the Long that findTotalBySale returns for the saleUid query parameter.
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

suspend fun PipelineContext<Unit, ApplicationCall>.salePaymentFindTotalBySaleRoute(typeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> SalePaymentDao){ 
 val _di = di()
 val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
 val _dao: SalePaymentDao = daoFn(_db)
 val _gson: com.google.gson.Gson by _di.instance()
 // If saleUid is absent, the query runs with 0L; a non-numeric value throws NumberFormatException
 // from toLong.
 val _result: Long = _dao.findTotalBySale(context.request.queryParameters["saleUid"]?.toLong() ?: 0L)
 call.respond(_result)
}
