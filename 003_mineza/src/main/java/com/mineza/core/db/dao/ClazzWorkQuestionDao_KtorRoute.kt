/*
 * Exposes ClazzWorkQuestionDao over HTTP as a Ktor route group, with one GET or POST endpoint per
 * DAO method plus three acknowledgement endpoints. Each handler resolves the database for the
 * current call, builds the DAOs it needs from the supplied factory functions, reads query
 * parameters, the "x-nid" header or a JSON body, and responds with the result or 204 No Content.
 * Reads that return entities go through the KtorHelper DAO, which also takes the client id. Writes
 * go straight to the plain DAO. Acknowledgements go to the sync helper as tracker rows.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption_trk
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion_trk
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
 * The three factory lambdas map the database resolved for each call to the DAOs it uses, so no DAO
 * instance is held between requests; _typeToken lets unwrappedDbOnCall find the database of type T
 * for the current call.
 */
fun <T:DoorDatabase> Route.ClazzWorkQuestionDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn:(T) -> ClazzWorkQuestionDao,
    _syncHelperFn:(T) -> ClazzWorkQuestionDao_SyncHelper,
    _ktorHelperDaoFn:(T) -> ClazzWorkQuestionDao_KtorHelper
) {
    // Every endpoint below is mounted under the ClazzWorkQuestionDao path segment, with the DAO
    // method name as the final segment.
    route("ClazzWorkQuestionDao")  {
        get("findByUid"){
            val _di = di()
            // The database is resolved per request inside the handler rather than once when the
            // routes are built.
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The client id comes from the "x-nid" header: "42" gives 42, and a missing header
            // gives 0; a value that is not an integer makes toInt throw NumberFormatException.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing uid parameter falls back to 0L, so the lookup still runs with uid 0; a
            // non-numeric value makes toLong throw.
            val _paramResult1 = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // The helper DAO receives the client id along with the uid, unlike the write
            // endpoints, which call the plain DAO with no client id.
            val _result = _ktorHelperDao.findByUid(_paramResult1, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                // A null result is sent as 204 with an empty body rather than as a JSON null, so
                // callers must treat 204 as not found.
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByUidAsync"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _paramResult1 = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_paramResult1, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                // Same null-to-204 mapping as findByUid.
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("updateActiveByClazzWorkQuestionUid"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _paramResult1 = call.request.queryParameters["clazzWorkQuestionUid"]?.toLong() ?: 0L
            // String.toBoolean is true only for "true" in any letter case, so "1", "yes" or a
            // missing parameter all give false.
            val _paramResult2 = call.request.queryParameters["active"]?.toBoolean() ?: false
            _dao.updateActiveByClazzWorkQuestionUid(_paramResult1, _paramResult2)
            // The update returns nothing, so success is reported only by the 204 status.
            call.respond(HttpStatusCode.NoContent, "")
        }
        get("findAllActiveQuestionsWithOptionsInClazzWorkAsList"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _paramResult1 = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllActiveQuestionsWithOptionsInClazzWorkAsList(_paramResult1, _clientId)
            // The list result is sent as is, with no null check and no 204 branch, unlike the
            // single-row lookups above.
            call.respond(_result)
        }
        get("findAllQuestionsAndOptionsWithResponse"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _paramResult1 = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            // Both ids default to 0L when absent; for example, clazzWorkUid=7 with no
            // clazzMemberUid queries member 0 in work 7.
            val _paramResult2 = call.request.queryParameters["clazzMemberUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllQuestionsAndOptionsWithResponse(_paramResult1, _paramResult2, _clientId)
            call.respond(_result)
        }
        // The write endpoints below all read the raw request body as a String and parse it with
        // Gson using an explicit TypeToken, so generic types such as List<ClazzWorkQuestion> are
        // kept.
        post("insert"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity = _gson.fromJson<ClazzWorkQuestion>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ClazzWorkQuestion>() {}.type
            )
            // Both fields are set to 0 before the entity reaches the DAO, so whatever values the
            // client sent for them are never stored.
            _entity.clazzWorkQuestionMCSN = 0
            _entity.clazzWorkQuestionLCSN = 0
            val _result = _dao.insert(_entity)
            // The insert result from the DAO is sent back as the response body.
            call.respond(_result)
        }
        post("insertAsync"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity = _gson.fromJson<ClazzWorkQuestion>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ClazzWorkQuestion>() {}.type
            )
            _entity.clazzWorkQuestionMCSN = 0
            _entity.clazzWorkQuestionLCSN = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList = _gson.fromJson<List<ClazzWorkQuestion>>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestion>>() {}.type
            )
            // Each entity in the list has both fields cleared the same way as the single-entity
            // endpoints, before the whole list goes to the DAO in one call.
            _entityList.forEach {
                it.clazzWorkQuestionMCSN = 0
                it.clazzWorkQuestionLCSN = 0
            }
            _dao.insertList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList = _gson.fromJson<List<ClazzWorkQuestion>>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestion>>() {}.type
            )
            // The list update clears the same two fields on every element as the insert endpoints.
            _entityList.forEach {
                it.clazzWorkQuestionMCSN = 0
                it.clazzWorkQuestionLCSN = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        // The single-entity update clears the same fields as insert but responds with 204, since
        // the DAO update returns no value.
        post("update"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity = _gson.fromJson<ClazzWorkQuestion>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ClazzWorkQuestion>() {}.type
            )
            _entity.clazzWorkQuestionMCSN = 0
            _entity.clazzWorkQuestionLCSN = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("insertListAsync"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList = _gson.fromJson<List<ClazzWorkQuestion>>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestion>>() {}.type
            )
            _entityList.forEach {
                it.clazzWorkQuestionMCSN = 0
                it.clazzWorkQuestionLCSN = 0
            }
            // The async variant gets the same field clearing as insertList.
            _dao.insertListAsync(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateListAsync"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkQuestionDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList = _gson.fromJson<List<ClazzWorkQuestion>>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestion>>() {}.type
            )
            _entityList.forEach {
                it.clazzWorkQuestionMCSN = 0
                it.clazzWorkQuestionLCSN = 0
            }
            // The async list update gets the same field clearing as updateList.
            _dao.updateListAsync(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        // The client reports which ClazzWorkQuestion changes it has received; the acknowledgements
        // are stored as tracker rows tied to the client id.
        post("_ackClazzWorkQuestionReceived"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            // A reqId that is present must be an integer or toInt throws; a missing one gives 0.
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            // The body is a JSON array of EntityAck, each carrying an entity primary key and a
            // csn.
            val _ackList = _gson.fromJson<List<EntityAck>>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type
            )
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row with rx = true; for example, header x-nid 42 and
            // body [{"epk":5,"csn":9}] give one row with epk 5, clientId 42, csn 9, rx true, which
            // is passed to the sync helper's replace method.
            _syncHelper._replaceClazzWorkQuestion_trk(
                entityTrackerList = _ackList.map {
                    ClazzWorkQuestion_trk(
                    epk = it.epk,
                    clientId = _clientId,
                    csn = it.csn,
                    rx = true
                    )
                }
            )
            call.respond(HttpStatusCode.NoContent, "")
        }
        // Same acknowledgement flow as above, but the rows are ClazzWorkQuestionOption_trk and go
        // to the option replace method.
        post("_ackClazzWorkQuestionOptionReceived"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type
            )
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceClazzWorkQuestionOption_trk(
                entityTrackerList = _ackList.map {
                    // Client id comes from the header, epk and csn from each ack, and rx is always
                    // true.
                    ClazzWorkQuestionOption_trk(
                    epk = it.epk,
                    clientId = _clientId,
                    csn = it.csn,
                    rx = true
                    )
                }
            )
            call.respond(HttpStatusCode.NoContent, "")
        }
        // Same acknowledgement flow again, for ClazzWorkQuestionResponse tracker rows.
        post("_ackClazzWorkQuestionResponseReceived"){
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(
                call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type
            )
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceClazzWorkQuestionResponse_trk(
                entityTrackerList = _ackList.map {
                    ClazzWorkQuestionResponse_trk(
                    epk = it.epk,
                    clientId = _clientId,
                    csn = it.csn,
                    rx = true
                    )
                }
            )
            // The acknowledgement endpoints return no body; the 204 status alone confirms that the
            // replace call finished without throwing.
            call.respond(HttpStatusCode.NoContent, "")
        }

    }
}
