/*
 * Ktor route body that parses one Category from the JSON request body, inserts it through
 * CategoryDao, passes it to the repository's sync handling as a one-item list, and responds with
 * the DAO's insert result.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Category
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

suspend fun <T: DoorDatabase> PipelineContext<Unit, ApplicationCall>.insertCategoryRoute(typeToken: TypeToken<T>,
        daoFn: (T)-> Any) {
    val _di = di()
    val _db = unwrappedDbOnCall(typeToken)
    val _dao = daoFn(_db) as CategoryDao
    val _gson: Gson by _di.instance()
    val _repo = unwrappedDbOnCall(typeToken, 2)

    val _bodyStr = call.receiveOrNull<String>()
    val _entity: Category = _gson.fromJson(_bodyStr,
            object: com.google.gson.reflect.TypeToken<Category>() {}.type)
    // Both fields are overwritten with 0, whatever the client sent, before the insert.
    _entity.categoryMCSN = 0
    _entity.categoryLCSN = 0
    val _insertResult = _dao.insertAsync(_entity)
    (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(Category::class, listOf(_entity))
    call.respond(_insertResult)
}
