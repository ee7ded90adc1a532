/*
 * Handles a request whose body is one JSON ProductCategoryJoin. It decodes it, zeroes
 * productCategoryJoinMCSN and productCategoryJoinLCSN, updates it through the DAO from daoFn and
 * answers 204 with no body. Unlike the bulk insert route, it makes no sync handler call.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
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

public suspend fun PipelineContext<Unit, ApplicationCall>.updateProductCategoryJoin(typeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> ProductCategoryJoinDao){
    val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db)
    val _gson: Gson by _di.instance()
    val _postBody = this.call.receiveOrNull<String>()
    // The anonymous Gson TypeToken subclass gives the target type; it is a different class from
    // the Kodein TypeToken parameter.
    val _entity: ProductCategoryJoin = _gson.fromJson(_postBody, object: com.google.gson.reflect.TypeToken<ProductCategoryJoin>(){}.type)
    // Reset before the update, so any client-supplied values for these fields are discarded.
    _entity.productCategoryJoinMCSN = 0L
    _entity.productCategoryJoinLCSN = 0L
    _dao.update(_entity)
    context.response.status(HttpStatusCode.NoContent)
    context.response.pipeline.execute(this.call, "")
}
