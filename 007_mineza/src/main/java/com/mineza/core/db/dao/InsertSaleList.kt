/*
 * Ktor route handler that reads a JSON array of Sale objects, sets saleMCSN and saleLCSN to 0 on
 * each, and inserts the list through the SaleDao that daoFn builds from the call's database. It
 * then hands the same list to the repository's sync handling and replies 204 No Content, so the
 * rows are stored before that sync call runs.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Sale
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun PipelineContext<Unit, ApplicationCall>.insertSaleList(typeToken: TypeToken<*>, daoFn: DoorDatabase.() -> SaleDao) {
    val _di = di()
    val _db: DoorDatabase = unwrappedDbOnCall(typeToken)
    val _dao: SaleDao = daoFn(_db)
    val _repo: DoorDatabaseRepository = unwrappedDbOnCall(typeToken, 2) as DoorDatabaseRepository
    val _gson: Gson by _di.instance()
    val _entityBody: String? = call.receiveOrNull()
    val _entityList: List<Sale> = _gson.fromJson(_entityBody, InsertSaleListType().type)
    _entityList.forEach{
        it.saleMCSN = 0L
        it.saleLCSN = 0L
    }
    _dao.insertList(_entityList)
    _repo.handleSyncEntitiesReceived(Sale::class, _entityList)
    call.response.status(HttpStatusCode.NoContent)
    // Runs the response pipeline with an empty body so the 204 status is actually sent.
    call.response.pipeline.execute(call, "")
}
