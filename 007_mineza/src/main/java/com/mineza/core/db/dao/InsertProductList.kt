/*
 * Handles an HTTP request that inserts a batch of Products. It parses the body as a JSON array
 * with the injected Gson and zeroes productMCSN and productLCSN on every element. The whole list
 * is inserted through the DAO and then handed to the repository's sync handling. The reply is 204
 * with no result.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T: DoorDatabase> PipelineContext<Unit, ApplicationCall>.insertProductList(typeToken: TypeToken<T>, daoFn: (T)->ProductDao) {
 val _di = di()
 val _dao = daoFn(unwrappedDbOnCall<T>(typeToken))
 val _gson: Gson by _di.instance()
 val _repo = unwrappedDbOnCall<T>(typeToken, 2)
 val _requestText = call.receiveOrNull<String>()
 // The anonymous TypeToken subclass keeps the List<Product> type argument at runtime, so Gson
 // builds Product objects instead of generic maps.
 val entityList: List<Product> = _gson.fromJson(_requestText, object: com.google.gson.reflect.TypeToken<List<Product>>(){}.type)
 entityList.forEach {
    it.productMCSN = 0L
    it.productLCSN = 0L
 }
 _dao.insertList(entityList)
 (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(Product::class, entityList)
 // The status is set before respond, so the reply is 204 rather than the default 200.
 call.response.status(HttpStatusCode.NoContent)
 call.respond("")
}
