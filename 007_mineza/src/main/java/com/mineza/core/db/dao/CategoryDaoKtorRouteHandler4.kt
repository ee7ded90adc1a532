/*
 * Answers a Ktor request for one category by uid. It resolves the database for the call, reads the
 * uid query parameter and the x-nid client id, and asks the helper DAO for the matching category.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun PipelineContext<Unit, ApplicationCall>.categoryDaoKtorRouteHandler4(
        typeToken: TypeToken<out DoorDatabase>,
        daoFn: (DoorDatabase) -> CategoryDao,
        ktorHelperDaoFn: (DoorDatabase) -> CategoryDao_KtorHelper
) {
        val _di: DI = di()
        val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
        val _dao : CategoryDao = daoFn(_db)
        val _gson : Gson by _di.instance()
        val _clientId = context.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao : CategoryDao_KtorHelper = ktorHelperDaoFn(_db)
        // Without a uid parameter the lookup uses 0L, and a non-numeric uid makes toLong() throw
        // NumberFormatException.
        val _uid = context.request.queryParameters["uid"]?.toLong() ?: 0L
        val _result = _ktorHelperDao.findByUidAsync(_uid, _clientId)
        // When the helper DAO returns null, the call gets 204 No Content with an empty body
        // instead of a serialized entity.
        if(_result != null) {
            call.respond(_result)
        }else {
            call.respond(HttpStatusCode.NoContent, "")
        }

}
