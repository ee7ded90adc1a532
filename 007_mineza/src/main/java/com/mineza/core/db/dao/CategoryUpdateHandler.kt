package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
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

/**
 * Request handler that invokes the update method on the attached DAO, after resetting the
 * change sequence numbers of the received entity, and responds with the result.
 *
 * @param _context the pipeline context of the request
 */
internal suspend fun categoryUpdateHandler(_context: PipelineContext<Unit, ApplicationCall>, _typeToken: TypeToken<*>, _daoFn: (DoorDatabase) -> CategoryDao) {
    val _di = _context.di()
    val _db = _context.unwrappedDbOnCall(_typeToken)
    val _dao = _daoFn(_db)
    val _gson: Gson by _di.instance()
    val _entityVal: Category = _gson.fromJson(_context.call.receiveOrNull<String>(),
        object: com.google.gson.reflect.TypeToken<Category>() {}.type)
    _entityVal.categoryMCSN = 0
    _entityVal.categoryLCSN = 0
    val _retVal = _dao.updateAsync(_entityVal)
    _context.call.respond(_retVal)
}
