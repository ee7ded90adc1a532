/*
 * Serves one Ktor request that looks up a Product by uid. It resolves the database for the given
 * type token and builds the helper DAO from it. It then reads the caller's node id and the uid
 * query parameter, and answers with the product, or with an empty 204 response.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

public suspend fun PipelineContext<Unit, ApplicationCall>.productDaoFindByUidAsyncRoute(_typeToken: TypeToken<*>,
        _daoFn: (DoorDatabase)->ProductDao,
        _ktorHelperDaoFn: (DoorDatabase)->ProductDao_KtorHelper) {

    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)

    val _dao: ProductDao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    // Node id of the calling client, 0 when the header is absent
    val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao: ProductDao_KtorHelper = _ktorHelperDaoFn(_db)
    // A missing uid becomes 0; a non-numeric value makes toLong throw NumberFormatException before
    // any query runs.
    val __uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
    val _result: Product? = _ktorHelperDao.findByUidAsync(__uid, __clientId)

    if(_result != null) {
        call.respond(_result)
    }else {
        call.respond(HttpStatusCode.NoContent, "")
    }

}
