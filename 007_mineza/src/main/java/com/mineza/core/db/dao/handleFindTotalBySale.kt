/*
 * Responds to a Ktor request with the total for one sale, read through the DAO that the supplied
 * lambda builds on the call's database.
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

suspend fun PipelineContext<Unit, ApplicationCall>.handleFindTotalBySale(_typeToken: TypeToken<out DoorDatabase>, _daoFn: DoorDatabase.() -> Any?) {
    val _di = di()
    val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: com.mineza.core.db.dao.SaleItemDao = _db.(_daoFn)() as com.mineza.core.db.dao.SaleItemDao
    val _gson: com.google.gson.Gson by _di.instance()
    // With no saleUid parameter the total is computed for sale 0. A value like "12x" makes toLong
    // throw before the query.
    val saleUid = call.request.queryParameters["saleUid"]?.toLong() ?: 0L
    val _result = _dao.findTotalBySale(saleUid)
    call.respond(_result)        
}
