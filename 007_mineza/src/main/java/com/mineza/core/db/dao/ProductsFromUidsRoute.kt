/*
 * Handles a Ktor request that looks up products by uid. It reads every "productList" query
 * parameter and converts each one to a Long. It passes that list to the DAO's getProductsFromUids
 * and sends the returned list through the response pipeline.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.UidAndLabel
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.content.OutgoingContent
import io.ktor.response.setResponseType
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "UNUSED_ANONYMOUS_PARAMETER")
 suspend inline fun PipelineContext<Unit, ApplicationCall>.productsFromUidsRoute(typeToken: TypeToken<*>,
        crossinline daoFn: (DoorDatabase) -> ProductDao){
            val _di = di()
            val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
            val dao = daoFn(_db)
            val _gson: Gson by _di.instance()
            val result = dao.getProductsFromUids(
                        productList = call.request.queryParameters.getAll("productList")?.map { it.toLong()
                        } ?: listOf()
                    )
            val resultConverted: Any = result
            // The declared type List<UidAndLabel> is set only for values that are not sent as they
            // are. Any failure while setting it is ignored.
            if(resultConverted !is OutgoingContent && resultConverted !is String && resultConverted !is ByteArray){
                try { call.response.setResponseType<List<UidAndLabel>>() }catch(e: Throwable) {}
            }
            call.response.pipeline.execute(call, resultConverted as kotlin.Any)
        }
