/*
 * Responds with the current total for one sale, taken from the DAO's live query on the call's
 * database rather than from a one-shot query.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.door.getFirstValue
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.handleFindTotalBySaleLive(_typeToken: TypeToken<out DoorDatabase>, _daoFn: DoorDatabase.() -> Any?) {
    val _di = di()
    val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: com.mineza.core.db.dao.SaleItemDao = _db.(_daoFn)() as com.mineza.core.db.dao.SaleItemDao
    val _gson: com.google.gson.Gson by _di.instance()
    // A missing saleUid gives 0. A non-numeric value throws before the DAO is reached.
    val saleUid = call.request.queryParameters["saleUid"]?.toLong() ?: 0L
    // getFirstValue reduces the live result to one value, so the response carries that single
    // total.
    val _result = _dao.findTotalBySaleLive(saleUid).getFirstValue()
    call.respond(_result)        
}
