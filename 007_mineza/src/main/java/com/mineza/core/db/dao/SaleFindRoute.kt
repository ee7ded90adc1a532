/*
 * Looks up one sale with its customer and location by uid for the calling client, through the Ktor
 * helper DAO, and replies with the result or an empty 204 when nothing matches.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.saleFindRoute(typeToken: TypeToken<T>, daoFn: (T) -> SaleDao, ktorHelperDaoFn: (T) -> SaleDao_KtorHelper) {
    val _di = di()
    val _db: T = unwrappedDbOnCall(typeToken)
    val _dao: com.mineza.core.db.dao.SaleDao = daoFn(_db)
    val _gson: com.google.gson.Gson by _di.instance()
    val _reqClientId = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao: SaleDao_KtorHelper = ktorHelperDaoFn(_db)
    // A missing uid parameter becomes 0L and is still queried; the client id likewise defaults to
    // 0.
    val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
    val _result = _ktorHelperDao.findWithCustomerAndLocationByUidAsync(
			uid = _uid, clientId = _reqClientId)
    // Null means no row matched, so the reply is 204 rather than a JSON body.
    if(_result != null) {
        call.respond(_result)
    }else {
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
	}
}
