/*
 * Reads a JSON Category from the request body, inserts it through the DAO, hands it to the
 * repository's sync handling, then responds with the insert result.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Category
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.insertCategoryRoute(typeToken: TypeToken<*>, daoFn: (DoorDatabase) -> CategoryDao){
    val dao = daoFn(unwrappedDbOnCall(typeToken))

    val gson: Gson by di().instance()

    // Fetched with argument 2 and later cast to DoorDatabaseRepository; that cast throws if it is
    // something else.
    val db2: DoorDatabase = unwrappedDbOnCall(typeToken, 2)

    val entityType = object: com.google.gson.reflect.TypeToken<Category>() {}
    // Both change sequence numbers are zeroed first, so the inserted row and the synced entity
    // carry 0 whatever the client sent.
    val entity: Category = gson.fromJson<Category>(context.receiveOrNull<String>(), entityType.type).also {
            it.categoryMCSN = 0
            it.categoryLCSN = 0
    }
    val responseResult = dao.insert(entity)

    (db2 as DoorDatabaseRepository).handleSyncEntitiesReceived(Category::class, listOf(entity))

    call.respond(responseResult)
}
