/*
 * Handles a request whose body is a JSON array of ProductCategoryJoin. It decodes the list, zeroes
 * productCategoryJoinMCSN and productCategoryJoinLCSN on each entity, and inserts them through the
 * DAO that daoFn builds. It then passes the same list to the repository's
 * handleSyncEntitiesReceived and answers 204 with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductCategoryJoin
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

public suspend fun PipelineContext<Unit, ApplicationCall>.bulkInsertProductCategoryJoin(typeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> ProductCategoryJoinDao){
    val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db)
    val _gson: Gson by _di.instance()
    // A second lookup with argument 2, whose result is later cast to DoorDatabaseRepository, so
    // the sync call only works if it is one.
    val _syncHelper = unwrappedDbOnCall(typeToken, 2)
    val _postBody = this.call.receiveOrNull<String>()
    val _entities: List<ProductCategoryJoin> = _gson.fromJson(_postBody, object: com.google.gson.reflect.TypeToken<List<ProductCategoryJoin>>(){}.type)
    _entities.forEach {
        // Both fields are overwritten before the insert and before the sync handler sees the list,
        // so values sent by the client for them are discarded.
        it.productCategoryJoinMCSN = 0L
        it.productCategoryJoinLCSN = 0L
    }
    // Insert runs first; handleSyncEntitiesReceived then receives the same entity objects, already
    // reset.
    _dao.insertListAsync(_entities)
    (_syncHelper as DoorDatabaseRepository).handleSyncEntitiesReceived(ProductCategoryJoin::class, _entities)
    context.response.status(HttpStatusCode.NoContent)
    // The 204 status is set first, then running the response pipeline with an empty string sends
    // the response without a body.
    context.response.pipeline.execute(this.call, "")
}
