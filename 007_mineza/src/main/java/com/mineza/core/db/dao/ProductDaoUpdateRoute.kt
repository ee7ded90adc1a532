/*
 * Ktor handler that updates one Product from a JSON request body. It resolves the call's database
 * and gets the DAO through daoFn. It deserializes the body with the Kodein-provided Gson, sets
 * productMCSN and productLCSN to 0, calls update, and replies 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import io.ktor.application.ApplicationCall
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

@Suppress("RemoveRedundantQualifierName", "FunctionName", "unused", "PackageDirectoryMismatch")
suspend fun PipelineContext<kotlin.Unit, ApplicationCall>.`productDaoUpdateRoute`(typeToken: TypeToken<com.mineza.door.DoorDatabase>, daoFn: (DoorDatabase) -> ProductDao){
    @Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")  val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db)
    val _gson: com.google.gson.Gson by _di.instance()
    val _bodyStr = call.receiveOrNull<String>()
    val _entity: com.mineza.lib.db.entities.Product = _gson.fromJson(_bodyStr, object: com.google.gson.reflect.TypeToken<com.mineza.lib.db.entities.Product>() {}.type)
    // Both fields are overwritten before update, so whatever values the client sent for them are
    // never passed to the DAO.
    _entity.productMCSN = 0L
    _entity.productLCSN = 0L
    _dao.update(_entity)
    call.respond(HttpStatusCode.NoContent, "")
}
