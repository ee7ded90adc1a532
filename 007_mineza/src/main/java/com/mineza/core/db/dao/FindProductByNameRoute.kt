/*
 * Ktor route handler that finds one product by name through the helper DAO for the client id in
 * the "x-nid" header. It responds with the product, or with an empty 204 No Content when the
 * lookup returns null. The database is resolved per call from the type token.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.findProductByNameRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (DoorDatabase) -> ProductDao,
    _ktorHelperDaoFn: (DoorDatabase) -> ProductDao_KtorHelper
) {
    val _di: LazyDI = di()
    val _db = unwrappedDbOnCall(_typeToken)
    val _dao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db)
    val __name = call.request.queryParameters["name"] ?: ""
    val _result = _ktorHelperDao.findByNameSync(__name, __clientId)
    if (_result != null){
        call.respond(_result)
    }else {
        // The status is set before respond so the empty body goes out as 204 rather than the
        // default 200.
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
}
