/*
 * Registers Ktor routes under the path segment "ClazzWorkSubmissionDao" that expose
 * ClazzWorkSubmissionDao operations over HTTP. Each handler resolves the database for the current
 * call with unwrappedDbOnCall and the type token, then builds what it needs through the supplied
 * factory functions: the KtorHelper for GET queries, the DAO for writes and the SyncHelper for
 * acknowledgements. GET handlers pass the caller's x-nid header as clientId to the helper query.
 * POST handlers decode a Gson JSON body, clear two fields on every entity and write through the
 * DAO. The insert routes also hand the written entities to the repository through
 * handleSyncEntitiesReceived.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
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
 * Ktor Route function that will handle HTTP requests
 */
public fun <T: DoorDatabase> Route.ClazzWorkSubmissionDao_KtorRoute(_typeToken: TypeToken<T>, _daoFn: (T) -> ClazzWorkSubmissionDao, _syncHelperFn: (T) -> ClazzWorkSubmissionDao_SyncHelper, _ktorHelperDaoFn: (T) -> ClazzWorkSubmissionDao_KtorHelper) {
    // Every handler below is mounted under this segment, so a handler's full path is
    // ClazzWorkSubmissionDao/ followed by its own name.
    route("ClazzWorkSubmissionDao") {
        get("findByUidAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // A request without x-nid is treated as client 0. A value that is present but not an
            // integer makes toInt throw NumberFormatException.
            val clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing clazzWorkSubmissionUid query parameter becomes 0L and is still passed to
            // the lookup rather than being rejected.
            val clazzWorkSubmissionUid = call.request.queryParameters["clazzWorkSubmissionUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(clazzWorkSubmissionUid, clientId)
            // A null lookup result is answered with 204 No Content and an empty body instead of a
            // JSON null.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        get("findByClazzWorkUidAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            // The list result is sent as it is, so an empty list still gets a normal response with
            // a body.
            val _result = _ktorHelperDao.findByClazzWorkUidAsync(clazzWorkUid, clientId)
            call.respond(_result)
        }
        post("updateAsync") {
            val _di = di()
            val _dao: ClazzWorkSubmissionDao = _daoFn(unwrappedDbOnCall(_typeToken))
            val _gson: Gson by _di.instance()
            // The raw body is read as a String and decoded by Gson into a single
            // ClazzWorkSubmission using the anonymous TypeToken subclass.
            val _entity: ClazzWorkSubmission = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() { }.type)
            // Before the DAO sees the entity, clazzWorkSubmissionMCSN and clazzWorkSubmissionLCSN
            // are set to 0L, so the values the client sent for them are never written. The other
            // write routes do the same.
            _entity.clazzWorkSubmissionMCSN = 0L
            _entity.clazzWorkSubmissionLCSN = 0L
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }
        get("findCompletedUnMarkedSubmissionsByClazzWorkUid") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid, clientId)
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _dao: ClazzWorkSubmissionDao = _daoFn(unwrappedDbOnCall(_typeToken))
            val _gson: Gson by _di.instance()
            // A second database handle is taken here with the extra argument 2. It is cast to
            // DoorDatabaseRepository after the insert.
            val _repo = unwrappedDbOnCall(_typeToken, 2)
            val _entity: ClazzWorkSubmission = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() { }.type)
            _entity.clazzWorkSubmissionMCSN = 0L
            _entity.clazzWorkSubmissionLCSN = 0L
            // The DAO insert runs first, and the same entity is then passed to
            // handleSyncEntitiesReceived. The response is whatever insert returned.
            val _result = _dao.insert(_entity)
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkSubmission::class, listOf(_entity))
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _dao: ClazzWorkSubmissionDao = _daoFn(unwrappedDbOnCall(_typeToken))
            val _gson: Gson by _di.instance()
            val _repo = unwrappedDbOnCall(_typeToken, 2)
            val _entity: ClazzWorkSubmission = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() { }.type)
            _entity.clazzWorkSubmissionMCSN = 0L
            _entity.clazzWorkSubmissionLCSN = 0L
            // insertAsync follows the same order as insert: zero the two fields, write through the
            // DAO, then notify the repository.
            val _result = _dao.insertAsync(_entity)
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkSubmission::class, listOf(_entity))
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _dao: ClazzWorkSubmissionDao = _daoFn(unwrappedDbOnCall(_typeToken))
            val _gson: Gson by _di.instance()
            val _repo = unwrappedDbOnCall(_typeToken, 2)
            // A generic List TypeToken is needed so that Gson builds ClazzWorkSubmission objects
            // rather than untyped maps.
            val _entityList: List<ClazzWorkSubmission> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkSubmission>>() { }.type)
            // Each element has both fields cleared, so a list of three entities gets six
            // assignments before insertList runs.
            _entityList.forEach { it.clazzWorkSubmissionMCSN = 0L; it.clazzWorkSubmissionLCSN = 0L }
            _dao.insertList(_entityList)
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkSubmission::class, _entityList)
            // The list and single-entity update routes return nothing from the DAO, so they answer
            // 204 with an empty body.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("updateList") {
            val _di = di()
            val _dao: ClazzWorkSubmissionDao = _daoFn(unwrappedDbOnCall(_typeToken))
            val _gson: Gson by _di.instance()
            // Unlike the insert routes, updateList does not take the repository handle and does
            // not call handleSyncEntitiesReceived.
            val _entityList: List<ClazzWorkSubmission> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkSubmission>>() { }.type)
            _entityList.forEach { it.clazzWorkSubmissionMCSN = 0L; it.clazzWorkSubmissionLCSN = 0L }
            _dao.updateList(_entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        post("update") {
            val _di = di()
            val _dao: ClazzWorkSubmissionDao = _daoFn(unwrappedDbOnCall(_typeToken))
            val _gson: Gson by _di.instance()
            val _entity: ClazzWorkSubmission = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() { }.type)
            _entity.clazzWorkSubmissionMCSN = 0L
            _entity.clazzWorkSubmissionLCSN = 0L
            _dao.update(_entity)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        // Records that the client named in x-nid has received ClazzWorkSubmission entities listed
        // in the body.
        post("_ackClazzWorkSubmissionReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val clientId = call.request.header("x-nid")?.toInt() ?: 0
            // reqId is parsed from the query, defaulting to 0, but nothing below uses it.
            val reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            // The body is a JSON array of EntityAck, each carrying an epk and a csn.
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<EntityAck>>() { }.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one ClazzWorkSubmission_trk row built from its epk, the requesting
            // clientId and its csn, along with the constant values shown. All rows go to
            // _replaceClazzWorkSubmission_trk in a single call.
            _syncHelper._replaceClazzWorkSubmission_trk(_ackList.map { ClazzWorkSubmission_trk(0L, it.epk, clientId, it.csn, true, 0, 0L) })
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
    }
}
