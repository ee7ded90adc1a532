package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Handles a findAllSales request by passing the request's query parameters and client id to the
 * KtorHelper DAO.
 */
public suspend fun PipelineContext<Unit, ApplicationCall>.saleDaoKtorRouteFindAllSales(_typeToken: TypeToken<DoorDatabase>, _daoFn: Function1<DoorDatabase, Any?>, _ktorHelperDaoFn: Function1<DoorDatabase, Any?>) {
    val _di: LazyDI = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao = _daoFn(_db) as SaleDao
    // Lazily delegated; only resolved from the DI container if read
    val _gson: Gson by _di.instance()
    // A missing x-nid header gives client id 0; a non-numeric value throws NumberFormatException.
    val __clientId = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db) as SaleDao_KtorHelper
    // Absent query parameters default to 0 or an empty search string (an absent limit: all rows, as
    // the repository's load sends none); malformed numbers throw instead.
    val __leUid = call.request.queryParameters["leUid"]?.toLong() ?: 0L
    val __filter = call.request.queryParameters["filter"]?.toInt() ?: 0
    val __searchText = call.request.queryParameters["searchText"] ?: ""
    val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
    val __limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
    val _result = _ktorHelperDao.findAllSales(leUid = __leUid, filter = __filter, searchText =
    __searchText, offset = __offset, limit = __limit, _clientId = __clientId)
    call.respond(_result)
}
