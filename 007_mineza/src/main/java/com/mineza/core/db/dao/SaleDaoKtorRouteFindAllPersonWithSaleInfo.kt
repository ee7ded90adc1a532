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
 * Handles a findAllPersonWithSaleInfo request through the KtorHelper DAO, with the same parameters
 * as findAllSales.
 */
public suspend fun PipelineContext<Unit, ApplicationCall>.saleDaoKtorRouteFindAllPersonWithSaleInfo(_typeToken: TypeToken<DoorDatabase>, _daoFn: Function1<DoorDatabase, Any?>, _ktorHelperDaoFn: Function1<DoorDatabase, Any?>) {
    val _di: LazyDI = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao = _daoFn(_db) as SaleDao
    // Lazily delegated; only resolved from the DI container if read
    val _gson: Gson by _di.instance()
    // Client id comes from the x-nid header: 0 when absent, NumberFormatException when not an
    // integer.
    val __clientId = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db) as SaleDao_KtorHelper
    // Missing leUid, filter or offset become 0, a missing limit all rows (the repository's load sends
    // none) and a missing searchText becomes empty; unparseable values throw.
    val __leUid = call.request.queryParameters["leUid"]?.toLong() ?: 0L
    val __filter = call.request.queryParameters["filter"]?.toInt() ?: 0
    val __searchText = call.request.queryParameters["searchText"] ?: ""
    val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
    val __limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
    val _result = _ktorHelperDao.findAllPersonWithSaleInfo(leUid = __leUid, filter = __filter,
            searchText = __searchText, offset = __offset, limit = __limit,
            _clientId = __clientId)
    call.respond(_result)
}
