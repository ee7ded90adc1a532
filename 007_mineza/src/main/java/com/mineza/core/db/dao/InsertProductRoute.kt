/*
 * Handles a Ktor request that inserts one Product. It reads the request body as a string, parses
 * it as JSON with the injected Gson, and sets two fields to zero. It then inserts the entity
 * through the DAO and hands it to the repository's sync handler. Last, it sends the DAO's return
 * value through the response pipeline. The database is looked up twice from the same type token:
 * once plain for the DAO, and once with argument 2, which is cast to DoorDatabaseRepository.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.content.OutgoingContent
import io.ktor.request.receiveOrNull
import io.ktor.response.setResponseType
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "UNUSED_ANONYMOUS_PARAMETER")
 suspend inline fun PipelineContext<Unit, ApplicationCall>.insertProductRoute(typeToken: TypeToken<*>,
        crossinline daoFn: (DoorDatabase) -> ProductDao){
            val _di = di()
            val dao = daoFn(unwrappedDbOnCall(typeToken))
    		val _gson: Gson by _di.instance()
            val database = unwrappedDbOnCall(typeToken, 2)
            val entity = _gson.fromJson<Product>(call.receiveOrNull<String>(),
                                object: com.google.gson.reflect.TypeToken<Product>(){}.type).apply {
                            // Any productMCSN or productLCSN sent by the client is replaced with
                            // zero before the insert.
                            productMCSN = 0
	                                    productLCSN = 0
                        }
            val result = dao.insert(
                        entity = entity
                    )
            (database as DoorDatabaseRepository).handleSyncEntitiesReceived(Product::class,
                        listOf(entity))
            val resultConverted: Any = result
            // Only values the pipeline cannot send as they are get a declared response type, here
            // Long. Any error from setting it is ignored.
            if(resultConverted !is OutgoingContent && resultConverted !is String && resultConverted !is ByteArray){
                try { call.response.setResponseType<Long>() }catch(e: Throwable) {}
            }
            // The result goes through the call's response pipeline, which turns it into the HTTP
            // response.
            call.response.pipeline.execute(call, resultConverted as kotlin.Any)
        }
