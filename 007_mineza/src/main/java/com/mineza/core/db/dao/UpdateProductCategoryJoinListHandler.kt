/*
 * Handles a Ktor call by reading a JSON array of ProductCategoryJoin from the request body,
 * zeroing each entity's MCSN and LCSN fields, passing the list to the DAO's updateListAsync, and
 * answering 204 No Content with an empty body.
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
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.updateProductCategoryJoinListAsync(_typeToken: TypeToken<*>,
            daoFn: (DoorDatabase) -> ProductCategoryJoinDao){
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(_typeToken)
    // daoFn picks the DAO out of the database that _typeToken resolves for this call.
    val _dao: ProductCategoryJoinDao = daoFn(_db)
    val _gson: Gson by _di.instance()
    val _jsonStr = call.receiveOrNull<String>()
    // The anonymous Gson TypeToken subclass keeps the generic List element type, so Gson builds
    // ProductCategoryJoin objects rather than untyped maps.
    val _entityList: List<ProductCategoryJoin> = _gson.fromJson(_jsonStr,
                object : com.google.gson.reflect.TypeToken<List<ProductCategoryJoin>>(){}.type)
    // Reset the master and local change sequence numbers
    _entityList.forEach {
        it.productCategoryJoinMCSN = 0
        it.productCategoryJoinLCSN = 0
    }
    _dao.updateListAsync(_entityList)
    call.respond(HttpStatusCode.NoContent,"")
}
