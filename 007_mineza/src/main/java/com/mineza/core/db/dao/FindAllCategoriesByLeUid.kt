/*
 * Answers a Ktor call with the categories for the leUid query parameter: it resolves the call's
 * database through the type token, builds the helper DAO from it, queries it with the parsed leUid
 * and client id, and hands the result to the response pipeline.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.call
import io.ktor.request.header
import io.ktor.response.setResponseType
import org.kodein.di.instance
import org.kodein.di.ktor.di

@OptIn(ExperimentalStdlibApi::class)
suspend fun findAllCategoriesByLeUid(
    _context: io.ktor.util.pipeline.PipelineContext<*, io.ktor.application.ApplicationCall>,
    _typeToken: org.kodein.type.TypeToken<*>,
    _daoFn: (com.mineza.door.DoorDatabase) -> com.mineza.core.db.dao.ProductDao,
    _ktorHelperDaoFn: (com.mineza.door.DoorDatabase) -> com.mineza.core.db.dao.ProductDao_KtorHelper
) {
    val _di: org.kodein.di.LazyDI = _context.di()
    val _db: com.mineza.door.DoorDatabase = _context.unwrappedDbOnCall(_typeToken)
    val _dao: com.mineza.core.db.dao.ProductDao = _daoFn(_db)
    val _gson: com.google.gson.Gson by _di.instance()
    // A missing x-nid header gives client id 0, while a non-numeric one makes toInt throw and ends
    // the handler.
    val _clientId: kotlin.Int = _context.call.request.header("x-nid")?.toInt() ?: 0
    val _ktorHelperDao: com.mineza.core.db.dao.ProductDao_KtorHelper = _ktorHelperDaoFn(_db)
    val _result = _ktorHelperDao.findAllCategoriesByLeUidAsync(_context.call.request.queryParameters["leUid"]?.toLong() ?: 0L,_clientId)
    // Only plain objects get the List<Category> type, so serialization knows the element type; any
    // failure setting it is swallowed and the reply is still sent.
    if(_result !is io.ktor.http.content.OutgoingContent && (_result as kotlin.Any) !is kotlin.String && (_result as kotlin.Any) !is kotlin.ByteArray) {
        try { _context.call.response.setResponseType(kotlin.reflect.typeOf<kotlin.collections.List<com.mineza.lib.db.entities.Category>>()) } catch(_: Throwable) {}
    }
    _context.call.response.pipeline.execute(_context.call, _result)
}
