package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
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

/**
 * The `updateList` handler of [CategoryDao_KtorRoute]: updates the categories of the JSON list
 * received, their change sequence numbers reset, and answers with no content.
 */
suspend fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.updateListHandler(_typeToken: TypeToken<T>,
        _daoFn: (T) -> CategoryDao) {
    val _dao = _daoFn(unwrappedDbOnCall(_typeToken))
    val _gson: Gson by di().instance()
    val __entityList: List<Category> = _gson.fromJson(call.receiveOrNull<String>(),
            object: com.google.gson.reflect.TypeToken<List<Category>>() {}.type)
    __entityList.forEach {
        it.categoryMCSN = 0L
        it.categoryLCSN = 0L
    }
    _dao.updateList(__entityList)
    call.respond(HttpStatusCode.NoContent, "")
}
