/*
 * Handles a Ktor request for a sorted, paged product listing. It gets a DoorDatabase from
 * unwrappedDbOnCall using the type token, then builds the helper DAO from it. It reads the client
 * id from a header and the sort, search and paging values from the query string, then calls the
 * helper's findAllActiveProductsSorted. The result goes out through the response pipeline,
 * declared as a list of Product unless it is already raw content.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.request.header
import io.ktor.response.setResponseType
import org.kodein.di.instance
import org.kodein.di.ktor.di
import kotlin.reflect.typeOf

/**
 * Route function for fun findAllActiveProductsSorted
 */
suspend fun io.ktor.util.pipeline.PipelineContext<kotlin.Unit, io.ktor.application.ApplicationCall>.findAllActiveProductsSortedRoute(
        typeToken: org.kodein.type.TypeToken<ProductDao>,
        daoFn: (com.mineza.door.DoorDatabase) -> ProductDao,
        ktorHelperDaoFn: (com.mineza.door.DoorDatabase) -> ProductDao_KtorHelper
) {
    val _di = di()
    val _typeToken = typeToken

    val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: ProductDao = daoFn(_db)
    val _gson: com.google.gson.Gson by _di.instance()
    // A missing x-nid header gives clientId 0, while a non-numeric value makes toInt throw and
    // fails the call.
    val clientId: kotlin.Int = context.request.header("x-nid")?.toInt()?:0
    val _ktorHelperDao = ktorHelperDaoFn(_db)
    
    val _jsonArg0 = context.request.queryParameters["sortOrder"]
    // Each query parameter falls back to a default when absent: 0 for the numbers and an empty
    // string for searchText. For example, ?offset=20 with no limit gives offset 20 and limit 0.
    val `sortOrder`: kotlin.Int = if(_jsonArg0 != null) { _jsonArg0.toInt() } else {0}
    val _jsonArg1 = context.request.queryParameters["searchText"]
    val `searchText`: kotlin.String = if(_jsonArg1 != null) { _jsonArg1 } else {""}
    val _jsonArg2 = context.request.queryParameters["offset"]
    val `offset`: kotlin.Int = if(_jsonArg2 != null) { _jsonArg2.toInt() } else {0}
    val _jsonArg3 = context.request.queryParameters["limit"]
    val `limit`: kotlin.Int = if(_jsonArg3 != null) { _jsonArg3.toInt() } else {0}
    
    val _result = _ktorHelperDao.findAllActiveProductsSorted(`sortOrder`,`searchText`,`offset`,`limit`, clientId = clientId)
    val _respond = context
    // OutgoingContent, String and ByteArray results already carry their own form, so only other
    // results get a declared type.
    if((_result !is io.ktor.http.content.OutgoingContent) && (_result !is kotlin.String) && (_result !is kotlin.ByteArray)) {
        try {
        	_respond.response.setResponseType(typeOf<List<com.mineza.lib.db.entities.Product>>())
        }catch(e: Throwable) {
           	//the response type is optional; ignore failures to set it
        }
    }
    val _pipeline = _respond.response.pipeline
    // Executing the response pipeline with the result is what serializes it and sends it to the
    // client.
    _pipeline.execute(_respond, _result)
}
