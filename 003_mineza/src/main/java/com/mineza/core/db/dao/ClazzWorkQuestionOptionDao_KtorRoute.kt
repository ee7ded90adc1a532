/*
 * Registers HTTP endpoints that let a remote client call a ClazzWorkQuestionOptionDao on the
 * server. Each handler resolves the database for the current call through unwrappedDbOnCall,
 * builds the DAO with _daoFn and takes a Gson instance from the application's Kodein container.
 * Write endpoints parse the JSON request body into one entity or a list and pass it on, while the
 * active-flag endpoint reads query parameters instead. Handlers that get a DAO result send it back
 * as the body, and the rest reply 204 No Content. No state is kept between requests, since every
 * call builds its own DAO.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/** 
 * Ktor route for ClazzWorkQuestionOptionDao. Each DAO method is exposed under the
 * "ClazzWorkQuestionOptionDao" route; entities are received as JSON and their change sequence
 * numbers are reset to 0 before being passed to the DAO.
 */
fun <T: DoorDatabase> Route.ClazzWorkQuestionOptionDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ClazzWorkQuestionOptionDao) {
    // The route name is the first path segment, so for example "updateAsync" is served at
    // ClazzWorkQuestionOptionDao/updateAsync below wherever this extension is installed.
    route("ClazzWorkQuestionOptionDao") {
        post("updateAsync") {
            val _di = di()
            // The database is looked up for each call rather than captured once, and the type
            // token lets the generic T be resolved at runtime.
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            // Gson is obtained by property delegation, so the container lookup runs when _gson is
            // first read in fromJson below.
            val _gson: Gson by _di.instance()
            // The anonymous TypeToken subclass carries the full generic type, which the list
            // endpoints need so that Gson knows the element type.
            val _entity: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
            // Whatever the client sent in these two fields, for example 42 and 7, reaches the DAO
            // as 0 and 0.
            _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
            _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            // The value the DAO returns is written as the response body, and its type follows the
            // DAO's signature.
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }
        get("updateActiveByQuestionOptionUid") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // A missing clazzWorkQuestionOptionUid falls back to 0, but a value that is not a
            // number makes toLong throw NumberFormatException and the request fails.
            val clazzWorkQuestionOptionUid: kotlin.Long = call.request.queryParameters[
                    "clazzWorkQuestionOptionUid"]?.toLong() ?: 0
            // toBoolean gives true only for "true" in any letter case, so "1", "yes" or a missing
            // parameter all become false.
            val active: kotlin.Boolean = call.request.queryParameters["active"]?.toBoolean() 
                    ?: false
            
            _dao.updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid,active)
            // The status is set first, and then an empty string is sent, so the reply is a 204
            // with no content.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
            _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
            _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
            _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
            _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
            // The parsed objects are changed in place, so the same list with cleared numbers goes
            // to insertList; an empty JSON array passes through with nothing to reset.
            _entityList.forEach { _entity ->
               _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
               _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            }
            // The whole list goes to the DAO in one call instead of one call per entity.
            _dao.insertList(_entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
            _entityList.forEach { _entity ->
               _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
               _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            }
            // The list is sent to the DAO only after every entity has been reset.
            _dao.updateList(_entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzWorkQuestionOption = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionOption>() {}.type)
            _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
            _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            // Unlike updateAsync, this handler sends no DAO result back, only the 204 status.
            _dao.update(_entity)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("insertListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
            _entityList.forEach { _entity ->
               _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
               _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            }
            // The flow matches insertList, but it goes through the DAO's async variant.
            _dao.insertListAsync(_entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("updateListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionOptionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzWorkQuestionOption> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionOption>>() {}.type)
            _entityList.forEach { _entity ->
               _entity.clazzWorkQuestionOptionMasterChangeSeqNum = 0
               _entity.clazzWorkQuestionOptionLocalChangeSeqNum = 0
            }
            // The flow matches updateList, but it goes through the DAO's async variant, and the
            // 204 is sent after the call returns.
            _dao.updateListAsync(_entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
    }
}
