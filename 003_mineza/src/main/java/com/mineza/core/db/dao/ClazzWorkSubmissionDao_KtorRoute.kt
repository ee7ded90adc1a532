/*
 * Exposes ClazzWorkSubmission database operations as HTTP endpoints under a
 * "ClazzWorkSubmissionDao" route, with one GET or POST handler per operation. Each handler
 * resolves the database of type T for the current call and builds what it needs from it through
 * the supplied factory functions: the DAO, the helper DAO or the sync helper. It also takes Gson
 * from the Kodein container. Read handlers take their keys from query parameters and the client id
 * from the "x-nid" header, then query through the helper DAO. Write handlers parse a JSON body,
 * zero both change sequence numbers and call the DAO directly, replying with the result or with
 * 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzWorkSubmission
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * The three factory functions let one route definition serve any DoorDatabase subtype, and
 * _typeToken tells unwrappedDbOnCall which database type to resolve for each call.
 */
fun <T: DoorDatabase> Route.ClazzWorkSubmissionDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ClazzWorkSubmissionDao,
        _syncHelperFn: (T) -> ClazzWorkSubmissionDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ClazzWorkSubmissionDao_KtorHelper) {
    route("ClazzWorkSubmissionDao") {
        get("findByUidAsync") {
            val _di: LazyDI = di()
            // The database is resolved per call, so every handler works on the instance bound to
            // that request.
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            @Suppress("UNUSED_VARIABLE")
            val __clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing query parameter falls back to uid 0L instead of rejecting the request.
            val __clazzWorkSubmissionUid = call.request.queryParameters["clazzWorkSubmissionUid"]?.toLong() ?: 0L
            // The client id is passed along with the uid, so the helper DAO can take the calling
            // node into account.
            val _result = _ktorHelperDao.findByUidAsync(__clazzWorkSubmissionUid, __clientId)
            // A null result is answered with an explicit 204 status and an empty body, so no null
            // value is ever serialised.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        
        get("findByClazzWorkUidAsync") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            @Suppress("UNUSED_VARIABLE")
            val __clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByClazzWorkUidAsync(__clazzWorkUid, __clientId)
            // When the result is null, responding with the HttpStatusCode object itself makes Ktor
            // send that status.
            call.respond(_result ?: HttpStatusCode.NoContent)
        }
        
        post("updateAsync") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The body is read as a raw string and parsed with Gson, using an anonymous TypeToken
            // to carry the generic entity type.
            val __entity = _gson.fromJson<ClazzWorkSubmission>(
                call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() {}.type)
            // Whatever sequence numbers the client sent are discarded, and both are reset to 0
            // before the entity reaches the DAO.
            __entity.clazzWorkSubmissionMCSN = 0
            __entity.clazzWorkSubmissionLCSN = 0
            val _result = _dao.updateAsync(__entity)
            call.respond(_result ?: HttpStatusCode.NoContent)
        }
        
        get("findCompletedUnMarkedSubmissionsByClazzWorkUid") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            @Suppress("UNUSED_VARIABLE")
            val __clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findCompletedUnMarkedSubmissionsByClazzWorkUid(__clazzWorkUid, __clientId)
            call.respond(_result ?: HttpStatusCode.NoContent)
        }
        
        post("insert") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ClazzWorkSubmission>(
                call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() {}.type)
            __entity.clazzWorkSubmissionMCSN = 0
            __entity.clazzWorkSubmissionLCSN = 0
            val _result = _dao.insert(__entity)
            // Unlike insertAsync, the insert result is sent as is, with no No Content fallback.
            call.respond(_result)
        }
        
        post("insertAsync") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ClazzWorkSubmission>(
                call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() {}.type)
            __entity.clazzWorkSubmissionMCSN = 0
            __entity.clazzWorkSubmissionLCSN = 0
            val _result = _dao.insertAsync(__entity)
            call.respond(_result ?: HttpStatusCode.NoContent)
        }
        
        post("insertList") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ClazzWorkSubmission>>(
                call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkSubmission>>() {}.type)
            // Every element in the list is reset the same way, so for a list of three entities all
            // six sequence-number fields end up as 0.
            __entityList.forEach {
                it.clazzWorkSubmissionMCSN = 0
                it.clazzWorkSubmissionLCSN = 0
            }
            _dao.insertList(__entityList)
            // These list operations return nothing, so the reply is always 204 with an empty body,
            // and the status has to be set before respond sends the response.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
        post("updateList") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ClazzWorkSubmission>>(
                call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<List<ClazzWorkSubmission>>() {}.type)
            __entityList.forEach {
                it.clazzWorkSubmissionMCSN = 0
                it.clazzWorkSubmissionLCSN = 0
            }
            _dao.updateList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
        post("update") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ClazzWorkSubmission>(
                call.receiveOrNull<String>(), object : com.google.gson.reflect.TypeToken<ClazzWorkSubmission>() {}.type)
            __entity.clazzWorkSubmissionMCSN = 0
            __entity.clazzWorkSubmissionLCSN = 0
            _dao.update(__entity)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
        // This handler records which ClazzWorkSubmission changes the calling client says it has
        // received, by writing tracker rows through the sync helper.
        post("_ackClazzWorkSubmissionReceived") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // Here the client id is needed, because it tags every tracker row written below.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            @Suppress("UNUSED_VARIABLE")
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<com.mineza.door.EntityAck>>(
                call.receiveOrNull<String>(), 
                object : com.google.gson.reflect.TypeToken<List<com.mineza.door.EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each EntityAck becomes one tracker row marked rx = true. For example, acks [{epk=5,
            // csn=12}] from client 3 give a single row with epk 5, clientId 3 and csn 12.
            _ackList.map {
                com.mineza.lib.db.entities.ClazzWorkSubmission_trk(
                        epk = it.epk, clientId = _clientId,
                        csn = it.csn,
                        rx = true
                )
            }.also {
                // The whole mapped list is handed to the sync helper in one replace call rather
                // than row by row.
                _syncHelper._replaceClazzWorkSubmission_trk(it)
            }
            // The acknowledgement returns no data, so the reply is 204 with an empty body.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
    }
}
