/*
 * Ktor route body that reads a JSON array of Category from the request, stores it through
 * CategoryDao, hands the same list to the repository's sync handling, then replies 204 No Content
 * with an empty body. The DAO comes from daoFn applied to the database resolved for the call, and
 * Gson comes from Kodein.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Category
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun <T: DoorDatabase> PipelineContext<Unit, ApplicationCall>.insertCategoryListRoute(typeToken: TypeToken<T>,
        daoFn: (T)-> Any) {
    val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db) as CategoryDao
    val _gson: Gson by _di.instance()
    // The second lookup passes 2 and its result is only used as the DoorDatabaseRepository for
    // sync.
    val _repo = unwrappedDbOnCall(typeToken, 2)

    val _bodyStr = call.receiveOrNull<String>()
    val _entity: List<Category> = _gson.fromJson(_bodyStr, CategoryListTypeToken().type)
    _entity.forEach {
        // The client's categoryMCSN and categoryLCSN are set to 0 on every item before insert and
        // sync.
        it.categoryMCSN = 0
        it.categoryLCSN = 0
    }
    _dao.insertList(_entity)
    (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(Category::class, _entity)
    call.response.status(HttpStatusCode.NoContent)
    call.respond("")
}
