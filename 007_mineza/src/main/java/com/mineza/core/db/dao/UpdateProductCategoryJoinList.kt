/*
 * Applies a JSON-posted list of ProductCategoryJoin as updates through the DAO and answers 204 No
 * Content; unlike the insert handler it does no repository sync step.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ProductCategoryJoin
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.updateProductCategoryJoinList(typeToken: TypeToken<*>, daoFn: (DoorDatabase) -> ProductCategoryJoinDao) {
    val _di = di()
    val _db: DoorDatabase = this.unwrappedDbOnCall(typeToken)
    val dao = daoFn(_db)
    val _gson: Gson by _di.instance()

    val call: ApplicationCall = context as ApplicationCall
    val jsonRequestData: String? = call.receiveOrNull()
    // The list TypeToken carries the generic element type, so Gson builds ProductCategoryJoin
    // objects instead of generic maps.
    val entityList: List<ProductCategoryJoin> = _gson.fromJson(jsonRequestData, ProductCategoryJoinListTypeToken().type)
    entityList.forEach {
        it.productCategoryJoinMCSN = 0L
        it.productCategoryJoinLCSN = 0L
    }
    dao.updateList(entityList)
    call.response.status(HttpStatusCode.NoContent)
    // Runs the response pipeline with an empty string so the 204 status is sent without a body.
    call.response.pipeline.execute(call,"")

}
