/*
 * Registers a POST handler that reads one Product as JSON text, zeroes its productMCSN and
 * productLCSN, writes it with insertOrReplace, hands it to the repository's
 * handleSyncEntitiesReceived and replies 204 No Content with an empty body. The DAO and the Gson
 * instance are resolved for each request, from the call and from the Kodein container.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Product
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.post
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

fun Route.ProductDaoKtorRoute_InsertProduct_1(_typeToken: TypeToken<UmAppDatabase>, _daoFn: (DoorDatabase) -> ProductDao) {
   post(path  = "insert-product-1") {
       val call = this.call
        val _di = di()

        val dao = _daoFn(unwrappedDbOnCall(_typeToken))
        val gson: Gson by _di.instance()
        val database: DoorDatabase = unwrappedDbOnCall(_typeToken, 2)
        val entity: Product
        val json = call.receiveOrNull<String>()
        entity = gson.fromJson(json,
            object : com.google.gson.reflect.TypeToken<Product>() {}.type)
        // Both fields are reset before the write, so the values the client sent for them are never
        // stored.
        entity.productMCSN  = 0
        entity.productLCSN  = 0
        dao.insertOrReplace(entity)
        (database as DoorDatabaseRepository).handleSyncEntitiesReceived(Product::class, listOf(entity))
        call.respond(HttpStatusCode.NoContent, "")
    }
}
