/*
 * Registers five POST endpoints under GroupLearningSessionDao, one for each write of the DAO. Each
 * handler resolves the database for the call, builds the DAO with _daoFn, takes Gson from the
 * Kodein container and parses the request body as one entity or a list. It then clears both change
 * sequence fields and hands the data to the DAO. Writes that return a value send it back; the
 * others answer 204 with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.GroupLearningSession
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Ktor route for GroupLearningSessionDao under "GroupLearningSessionDao": inserts and updates through the DAO. The entities are
 * received as JSON and their change sequence numbers are reset to 0 before the DAO gets them.
 */
fun <T: DoorDatabase> Route.GroupLearningSessionDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> GroupLearningSessionDao) {
    // Paths are relative to the enclosing Route, e.g. POST
    // <parent>/GroupLearningSessionDao/insertList.
    route("GroupLearningSessionDao") {
        post("insert") {
            val _di = di()
            // The database is looked up for each request through _typeToken, so each call gets its
            // DAO from _daoFn afresh rather than sharing one across requests.
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: GroupLearningSessionDao = _daoFn(_db)
            // Property delegation defers the Kodein lookup until _gson is first read, in the
            // fromJson call below.
            val _gson: Gson by _di.instance()
            // The body is read whole as text; the anonymous TypeToken subclass keeps the generic
            // type that Gson needs to build the entity.
            val _entity: GroupLearningSession = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<GroupLearningSession>() {}.type)
            // Both sequence numbers are overwritten whatever the client sent, e.g. a body with
            // MCSN 57 and CSN 12 reaches the DAO with 0 and 0.
            _entity.groupLearningSessionMCSN = 0
            _entity.groupLearningSessionCSN = 0
            val _result = _dao.insert(_entity)
            // The Long returned by insert is the response body.
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: GroupLearningSessionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: GroupLearningSession = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<GroupLearningSession>() {}.type)
            _entity.groupLearningSessionMCSN = 0
            _entity.groupLearningSessionCSN = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: GroupLearningSessionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<GroupLearningSession> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<GroupLearningSession>>() {}.type)
            // Every element of the list is cleared before the single insertList call.
            _entityList.forEach { _entity ->
                _entity.groupLearningSessionMCSN = 0
                _entity.groupLearningSessionCSN = 0
            }
            _dao.insertList(_entityList)
            // Answers 204 with an empty string, because the list write returns nothing to send.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: GroupLearningSessionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<GroupLearningSession> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<GroupLearningSession>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.groupLearningSessionMCSN = 0
                _entity.groupLearningSessionCSN = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: GroupLearningSessionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: GroupLearningSession = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<GroupLearningSession>() {}.type)
            _entity.groupLearningSessionMCSN = 0
            _entity.groupLearningSessionCSN = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
