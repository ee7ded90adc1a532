/*
 * Handles a Ktor request for the items of one sale. It resolves the database bound to this call,
 * reads a client id from a header and paging values from the query string, and responds with the
 * result of the helper DAO's findAllBySale.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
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

suspend fun findAllSaleItemsHandler(
    _serverContext: PipelineContext<Unit, ApplicationCall>,
    _typeToken: TypeToken<DoorDatabase>,
    _daoFn: (DoorDatabase) -> SaleItemDao,
    _ktorHelperDaoFn: (DoorDatabase) -> SaleItemDao_KtorHelper
){
    val _di = _serverContext.di()
    val _db = _serverContext.unwrappedDbOnCall(_typeToken)
    val _dao = _daoFn(_db)
    val _gson: Gson by _di.instance()

    // A missing "x-nid" header gives client id 0. A present but non-numeric value makes toInt
    // throw.
    val clientId = _serverContext.call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db)
    // An absent saleUid or offset falls back to 0, an absent limit to no limit.
    val saleUid = _serverContext.call.request.queryParameters["saleUid"]?.toLong() ?: 0L
    val offset = _serverContext.call.request.queryParameters["offset"]?.toInt() ?: 0
    val limit = _serverContext.call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
    // The helper DAO's result goes straight to respond, with clientId passed as the last argument.
    _serverContext.call.respond(_ktorHelperDao.findAllBySale(saleUid,offset,limit,clientId))
}
