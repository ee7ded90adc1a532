/*
 * Handles an HTTP request whose body is a JSON array of SaleItem objects. It parses the array with
 * Gson and sets saleItemMCSN and saleItemLCSN to zero on each item. It then passes the whole list
 * to the DAO's updateList and answers 204 No Content.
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

suspend fun PipelineContext<Unit, ApplicationCall>.saleItemDaoUpdateListRoute(
    dbTypeToken: TypeToken<out DoorDatabase>, daoFn: (DoorDatabase) -> SaleItemDao
) {
    val call = call
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(dbTypeToken)
    val dao = daoFn(_db)


val gson: Gson by _di.instance()
    val body = call.receiveOrNull<String>()
    val entityList: List<SaleItem> = gson.fromJson(body, SaleItemListTypeToken().type)
    // Reset the change sequence numbers of each entity before updating
        for(entity in entityList) {
        entity.saleItemMCSN = 0
        entity.saleItemLCSN = 0
    }
    dao.updateList(entityList)
    call.response.status(HttpStatusCode.NoContent)
    // Runs the response pipeline with an empty string, so the 204 status set just above goes out
    // with no body.
    call.response.pipeline.execute(call, "")
}
