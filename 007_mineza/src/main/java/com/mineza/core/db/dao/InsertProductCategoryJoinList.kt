/*
 * Inserts a JSON-posted list of ProductCategoryJoin through the DAO, passes the same list to the
 * repository's received-entity handling, then answers 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductCategoryJoin
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.insertProductCategoryJoinList(typeToken: TypeToken<*>, daoFn: (DoorDatabase) -> ProductCategoryJoinDao) {
    val _di = di()
    val _db: DoorDatabase = this.unwrappedDbOnCall(typeToken)
    val dao = daoFn(_db)
    val _gson: Gson by _di.instance()
    // Fetched with argument 2 and later cast to DoorDatabaseRepository, so this lookup must yield
    // a repository or the cast throws.
    val _repo: DoorDatabase = this.unwrappedDbOnCall(typeToken, 2)

    val call: ApplicationCall = context as ApplicationCall
    val jsonRequestData: String? = call.receiveOrNull()
    val entityList: List<ProductCategoryJoin> = _gson.fromJson(jsonRequestData, ProductCategoryJoinListTypeToken().type)
    // Every decoded entity gets both fields set to 0 before the insert, whatever values the client
    // sent.
    entityList.forEach {
        it.productCategoryJoinMCSN = 0L
        it.productCategoryJoinLCSN = 0L
    }
    dao.insertList(entityList)
    (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ProductCategoryJoin::class, entityList)
    call.response.status(HttpStatusCode.NoContent)
    call.response.pipeline.execute(call,"")
}
