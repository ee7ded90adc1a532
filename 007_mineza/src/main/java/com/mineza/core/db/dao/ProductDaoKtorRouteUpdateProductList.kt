/*
 * Registers a POST handler that parses the request body as a JSON array of Product, zeroes
 * productMCSN and productLCSN on every element, passes the whole list to updateList and replies
 * 204 No Content. Unlike the insert route, it does not call handleSyncEntitiesReceived.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabase
import com.mineza.door.DoorDatabase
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

fun Route.ProductDaoKtorRoute_UpdateProductList_2(_typeToken: TypeToken<UmAppDatabase>, _daoFn: (DoorDatabase) -> ProductDao) {
   post(path  = "update-product-list-3") {
       val call = this.call
        val _di = di()

        val dao = _daoFn(unwrappedDbOnCall(_typeToken))
        val gson: Gson by _di.instance()
        val entityList: List<Product>
        val json = call.receiveOrNull<String>()
        // The anonymous TypeToken subclass keeps the List<Product> element type, so Gson builds
        // Product objects rather than generic maps.
        entityList = gson.fromJson(json,
            object : com.google.gson.reflect.TypeToken<List<Product>>() {}.type)
        entityList.forEach { entity ->
            entity.productMCSN  = 0
            entity.productLCSN  = 0
        }
        dao.updateList(entityList)
        call.respond(HttpStatusCode.NoContent, "")
    }
}
