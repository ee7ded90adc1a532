/*
 * Handles an HTTP request whose body is one SaleItem in JSON, then answers 204 No Content. It
 * looks up the database with the given type token and builds the DAO from it through daoFn. It
 * parses the body with Gson, sets both sequence fields to zero and passes the entity to the DAO's
 * update.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.SaleItem
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.saleItemDaoUpdateRoute(
    dbTypeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> SaleItemDao
) {
    val call = call
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(dbTypeToken)
    val dao = daoFn(_db)


val gson: Gson by _di.instance()
    val body = call.receiveOrNull<String>()
    // SaleItemEntityTypeToken supplies the reflected SaleItem type that Gson needs here.
    val entity: SaleItem = gson.fromJson(body, SaleItemEntityTypeToken().type)
    // Reset the change sequence numbers before updating
    entity.saleItemMCSN = 0
    entity.saleItemLCSN = 0
    dao.update(entity)
    call.response.status(HttpStatusCode.NoContent)
    call.response.pipeline.execute(call, "")
}
