/*
 * Handles a Ktor request for findAllActiveRolesLive. It gets the database and helper DAO the same
 * way as the product route, takes no query parameters, and passes only the client id from the
 * x-nid header. The result is sent through the response pipeline, declared as a list of Product.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.request.header
import io.ktor.response.setResponseType
import org.kodein.di.instance
import org.kodein.di.ktor.di
import kotlin.reflect.typeOf

/**
 * Route function for fun findAllActiveRolesLive
 */
suspend fun io.ktor.util.pipeline.PipelineContext<kotlin.Unit, io.ktor.application.ApplicationCall>.findAllActiveRolesLiveRoute(
        typeToken: org.kodein.type.TypeToken<ProductDao>,
        daoFn: (com.mineza.door.DoorDatabase) -> ProductDao,
        ktorHelperDaoFn: (com.mineza.door.DoorDatabase) -> ProductDao_KtorHelper
) {
    val _di = di()
    val _typeToken = typeToken

    val _db: com.mineza.door.DoorDatabase = unwrappedDbOnCall(_typeToken)
    val _dao: ProductDao = daoFn(_db)
    val _gson: com.google.gson.Gson by _di.instance()
    // An absent header yields 0, and a non-numeric one makes toInt throw.
    val clientId: kotlin.Int = context.request.header("x-nid")?.toInt()?:0
    val _ktorHelperDao = ktorHelperDaoFn(_db)
    
    
    val _result = _ktorHelperDao.findAllActiveRolesLive(clientId = clientId)
    val _respond = context
    // A declared type is set only for non-raw results, and failure to set it is ignored.
    if((_result !is io.ktor.http.content.OutgoingContent) && (_result !is kotlin.String) && (_result !is kotlin.ByteArray)) {
        try {
        	_respond.response.setResponseType(typeOf<List<com.mineza.lib.db.entities.Product>>())
        }catch(e: Throwable) {
           	//the response type is optional; ignore failures to set it
        }
    }
    val _pipeline = _respond.response.pipeline
    // The pipeline serializes and sends the result.
    _pipeline.execute(_respond, _result)
}
