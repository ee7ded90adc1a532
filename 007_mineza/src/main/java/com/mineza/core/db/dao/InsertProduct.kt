/*
 * Handles an HTTP request that inserts one Product. It reads the request body as text and turns it
 * into a Product with the injected Gson. It sets productMCSN and productLCSN to 0, inserts the
 * entity through the DAO picked by daoFn, then passes it to the repository's
 * handleSyncEntitiesReceived. The DAO's insert result is sent back as the response.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

internal suspend fun <T: DoorDatabase> PipelineContext<Unit, ApplicationCall>.insertProduct(typeToken: TypeToken<T>, daoFn: (T)->ProductDao) {
 val _di = di()
 val _dao = daoFn(unwrappedDbOnCall<T>(typeToken))
 val _gson: Gson by _di.instance()
 val _repo = unwrappedDbOnCall<T>(typeToken, 2)
 val _requestText = call.receiveOrNull<String>()
 val entity: Product = _gson.fromJson(_requestText, object: com.google.gson.reflect.TypeToken<Product>(){}.type)
 // Both fields are reset after parsing, so the inserted row holds 0 in each whatever the client
 // sent.
 entity.productMCSN = 0L
 entity.productLCSN = 0L
 val _daoResult = _dao.insertAsync(entity)
 (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(Product::class, listOf(entity))
 call.respond(_daoResult)
}
