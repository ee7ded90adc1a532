/*
 * Serves ClazzWorkQuestionResponseDao operations over HTTP as Ktor routes grouped under the
 * "ClazzWorkQuestionResponseDao" path. Each handler resolves the database for the call through
 * unwrappedDbOnCall and the given type token, builds the DAO or helper it needs from the supplied
 * factory functions, and decodes any JSON body with a Gson instance taken from Kodein. It replies
 * with the DAO result, or with 204 No Content and an empty body. Write routes clear both CSN
 * fields before saving, and insert routes then pass the saved entities to the repository's
 * handleSyncEntitiesReceived.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk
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
 * Registers the routes on this Route; the type token picks the database binding, and the three
 * lambdas turn that database into the DAO, sync helper and Ktor helper that the handlers use.
 */
fun <T: DoorDatabase> Route.ClazzWorkQuestionResponseDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ClazzWorkQuestionResponseDao,
        _syncHelperFn: (T) -> ClazzWorkQuestionResponseDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ClazzWorkQuestionResponseDao_KtorHelper) {
    
    route("ClazzWorkQuestionResponseDao") {
        get("findByUidAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao: ClazzWorkQuestionResponseDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The client id comes from the "x-nid" header, and a missing header becomes 0.
            val clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzWorkQuestionResponseDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing "uid" query parameter falls back to 0, which is still passed on to the
            // lookup.
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0
            // The read goes through the Ktor helper, which takes the client id, rather than
            // through the plain DAO.
            val _result: ClazzWorkQuestionResponse? = _ktorHelperDao.findByUidAsync(uid,
                    clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                // When no row is found, the reply is 204 with an empty string body instead of a
                // JSON null.
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
        
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao: ClazzWorkQuestionResponseDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val entity: ClazzWorkQuestionResponse =
                    _gson.fromJson(call.receiveOrNull<String>(),
                            object : com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            // Whatever values the client sent in both CSN fields are overwritten with 0 before the
            // row is written.
            entity.clazzWorkQuestionResponseMCSN = 0L
            entity.clazzWorkQuestionResponseLCSN = 0L
            // The DAO's Int return value is sent back to the caller unchanged.
            val _result: Int = dao.updateAsync(entity)
            call.respond(_result)
        }
        
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao: ClazzWorkQuestionResponseDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The second lookup, made with argument 2, yields the object that is later cast to
            // DoorDatabaseRepository; the cast fails at runtime if that object is not a
            // repository.
            val _repo: T = unwrappedDbOnCall(_typeToken, 2)
            val entity: ClazzWorkQuestionResponse =
                    _gson.fromJson(call.receiveOrNull<String>(),
                            object : com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            entity.clazzWorkQuestionResponseMCSN = 0L
            entity.clazzWorkQuestionResponseLCSN = 0L
            // The row is stored first, and only then is the same entity handed to the repository
            // as received sync data.
            val _result: Long = dao.insert(entity)
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(
                    ClazzWorkQuestionResponse::class, listOf(entity))
            call.respond(_result)
        }
        
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao: ClazzWorkQuestionResponseDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _repo: T = unwrappedDbOnCall(_typeToken, 2)
            val entity: ClazzWorkQuestionResponse =
                    _gson.fromJson(call.receiveOrNull<String>(),
                            object : com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            entity.clazzWorkQuestionResponseMCSN = 0L
            entity.clazzWorkQuestionResponseLCSN = 0L
            val _result: Long = dao.insertAsync(entity)
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(
                    ClazzWorkQuestionResponse::class, listOf(entity))
            call.respond(_result)
        }
        
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao: ClazzWorkQuestionResponseDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _repo: T = unwrappedDbOnCall(_typeToken, 2)
            val entityList: List<ClazzWorkQuestionResponse> =
                    _gson.fromJson(call.receiveOrNull<String>(),
                            object : com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionResponse>>() {}.type)
            // Each element is cleared in place, so the same list objects reach both insertList and
            // the repository call.
            entityList.forEach {
                it.clazzWorkQuestionResponseMCSN = 0L
                it.clazzWorkQuestionResponseLCSN = 0L
            }
            // For example, a body holding two responses is inserted as one list and then reported
            // to the repository as one list of two.
            dao.insertList(entityList)
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(
                    ClazzWorkQuestionResponse::class, entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao: ClazzWorkQuestionResponseDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val entityList: List<ClazzWorkQuestionResponse> =
                    _gson.fromJson(call.receiveOrNull<String>(),
                            object : com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionResponse>>() {}.type)
            entityList.forEach {
                it.clazzWorkQuestionResponseMCSN = 0L
                it.clazzWorkQuestionResponseLCSN = 0L
            }
            // Unlike the insert routes, this update is not followed by a call to
            // handleSyncEntitiesReceived.
            dao.updateList(entityList)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val dao: ClazzWorkQuestionResponseDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val entity: ClazzWorkQuestionResponse =
                    _gson.fromJson(call.receiveOrNull<String>(),
                            object : com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            entity.clazzWorkQuestionResponseMCSN = 0L
            entity.clazzWorkQuestionResponseLCSN = 0L
            // The DAO's return value is ignored here, and the reply is always 204.
            dao.update(entity)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
        // Records the client's acknowledgements of received rows in the
        // ClazzWorkQuestionResponse_trk table.
        post("_ackClazzWorkQuestionResponseReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val clientId: Int = call.request.header("x-nid")?.toInt() ?: 0
            val reqId: Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val ackList: List<EntityAck> =
                    _gson.fromJson(call.receiveOrNull<String>(),
                            object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper: ClazzWorkQuestionResponseDao_SyncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row built from its epk and csn, the caller's client id
            // and true, with 0 in the other fields; an ack {epk=5, csn=12} from node 3 gives
            // ClazzWorkQuestionResponse_trk(0, 5, 3, 12, true, 0, 0).
            _syncHelper._replaceClazzWorkQuestionResponse_trk(ackList.map {
                ClazzWorkQuestionResponse_trk(0,it.epk,
                        clientId,it.csn,true,0,0)
            })
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        
    }
    
}
