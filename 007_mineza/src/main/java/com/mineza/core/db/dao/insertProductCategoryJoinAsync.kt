/*
 * Serves one HTTP request that inserts a single ProductCategoryJoin through the suspending DAO
 * insert. The body is read as a JSON string and parsed with the Gson instance from Kodein. The
 * entity is stored through the DAO built on the unwrapped database, then handed to the
 * repository's received-entities handler.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductCategoryJoin
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("REDUNDANT_ELSE_IN_WHEN", "UNCHECKED_CAST", "UNUSED_VARIABLE", "LocalVariableName")
suspend fun PipelineContext<kotlin.Unit, ApplicationCall>.insertProductCategoryJoinAsync(typeToken: TypeToken<DoorDatabase>, daoFn: (DoorDatabase) -> ProductCategoryJoinDao){
      val _di = di()
    val _dao: ProductCategoryJoinDao = daoFn(unwrappedDbOnCall(typeToken))
    val _gson: Gson by _di.instance()
    // This handle is cast to DoorDatabaseRepository below, so the cast throws unless the lookup
    // yields one.
    val _dbRepo: DoorDatabase = unwrappedDbOnCall(typeToken,2)

    val _call: ApplicationCall = call
        val _entityVal: ProductCategoryJoin = _gson.fromJson(_call.receiveOrNull<String>(),object : com.google.gson.reflect.TypeToken<ProductCategoryJoin>() {}.type)
        // Clear the change sequence numbers before inserting
        _entityVal.productCategoryJoinMCSN = 0L
        _entityVal.productCategoryJoinLCSN = 0L
        // The value insertAsync returns is sent back unchanged as the response body.
        var _result = _dao.insertAsync(_entityVal)
        (_dbRepo as DoorDatabaseRepository).handleSyncEntitiesReceived(ProductCategoryJoin::class, listOf(_entityVal))
        // Runs only after both the insert and the sync handling have returned, so the client sees
        // the result after both steps.
        _call.respond(_result)
}
