/*
 * Answers a Ktor request with the sale items of one sale. It takes the database bound to the call,
 * casts the result of the helper factory lambda to the DAO helper type, queries it with a sale id
 * and a client id, and responds with the resulting list.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.handleFindAllBySaleList(_typeToken: TypeToken<out DoorDatabase>, _daoFn: DoorDatabase.() -> Any?, _ktorHelperDaoFn: DoorDatabase.() -> Any?) {
    val _di = di()
    val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: com.mineza.core.db.dao.SaleItemDao = _db.(_daoFn)() as com.mineza.core.db.dao.SaleItemDao
    val _gson: com.google.gson.Gson by _di.instance()
    // A missing x-nid header gives client id 0. A non-integer value such as "abc" makes toInt
    // throw, so no query runs.
    val clientId = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao: com.mineza.core.db.dao.SaleItemDao_KtorHelper = _db.(_ktorHelperDaoFn)() as com.mineza.core.db.dao.SaleItemDao_KtorHelper
    // A missing saleUid parameter queries sale 0. A non-numeric value throws before the DAO call.
    val saleUid = call.request.queryParameters["saleUid"]?.toLong() ?: 0L
    val _result = _ktorHelperDao.findAllBySaleListAsList(saleUid,clientId)
    call.respond(_result)        
}
