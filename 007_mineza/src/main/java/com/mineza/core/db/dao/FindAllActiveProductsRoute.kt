/*
 * Ktor route handler that serves a paged list of active products from the helper DAO. It resolves
 * the database for this call from the type token and builds the DAOs from it. It then reads the
 * client id and paging values from the request and responds with the helper's result unchanged.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.findAllActiveProductsRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (DoorDatabase) -> ProductDao,
    _ktorHelperDaoFn: (DoorDatabase) -> ProductDao_KtorHelper
) {
    val _di: LazyDI = di()
    val _db = unwrappedDbOnCall(_typeToken)
    val _dao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    // A missing "x-nid" header yields client id 0, while a non-numeric value makes toInt throw.
    val __clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao = _ktorHelperDaoFn(_db)
    // Absent offset or limit each default to 0, so a bare request passes offset 0 and limit 0.
    val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
    val __limit = call.request.queryParameters["limit"]?.toInt() ?: 0
    val _result = _ktorHelperDao.findAllActiveProducts(__offset, __limit, __clientId)
    call.respond(_result)
}
