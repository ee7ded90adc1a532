/*
 * Serves a Ktor request for active categories. It resolves the database bound to the call, reads
 * the paging parameters and the client id, and passes them to the helper DAO. The resulting list
 * is sent back as the response.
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
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun PipelineContext<Unit, ApplicationCall>.categoryDaoKtorRouteHandler3(
        typeToken: TypeToken<out DoorDatabase>,
        daoFn: (DoorDatabase) -> CategoryDao,
        ktorHelperDaoFn: (DoorDatabase) -> CategoryDao_KtorHelper
) {
        val _di: DI = di()
        val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
        val _dao : CategoryDao = daoFn(_db)
        val _gson : Gson by _di.instance()
        // A missing x-nid header gives client id 0. A value that is not a valid Int makes toInt()
        // throw NumberFormatException before any query runs.
        val _clientId = context.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao : CategoryDao_KtorHelper = ktorHelperDaoFn(_db)
        val _offset = context.request.queryParameters["offset"]?.toInt() ?: 0
        // An absent offset or limit falls back to 0, so a request with only ?offset=20 calls the
        // query with (20, 0, clientId).
        val _limit = context.request.queryParameters["limit"]?.toInt() ?: 0
        val _result = _ktorHelperDao.findAllActiveCategories(_offset, _limit, _clientId)
        call.respond(_result)

}
