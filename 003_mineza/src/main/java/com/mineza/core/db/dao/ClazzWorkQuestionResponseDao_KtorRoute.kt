/*
 * Exposes the ClazzWorkQuestionResponseDao over HTTP as Ktor routes. Each handler resolves the
 * database for the current call through unwrappedDbOnCall with the given type token, then builds
 * whichever DAO or helper it needs from the caller-supplied factory functions. GET routes read
 * query parameters and the x-nid header and pass the client id to the helper DAO. Write routes
 * parse a Gson JSON body and zero the MCSN and LCSN fields before calling the DAO. The
 * acknowledgement route turns received EntityAck entries into tracker rows and hands them to the
 * sync helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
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
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

//CHECKSTYLE:OFF
fun <T: DoorDatabase> Route.ClazzWorkQuestionResponseDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> ClazzWorkQuestionResponseDao,
    _syncHelperFn: (T) -> ClazzWorkQuestionResponseDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> ClazzWorkQuestionResponseDao_KtorHelper
) {

    // Every endpoint below is nested under this path segment, so a read is reached at
    // ClazzWorkQuestionResponseDao/findByUidAsync, relative to wherever this Route extension is
    // installed.
    route("ClazzWorkQuestionResponseDao") {
        get("findByUidAsync") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // A missing x-nid header gives client id 0, while a non-numeric value makes toInt
            // throw a NumberFormatException and the request fails.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing uid parameter defaults to 0L, while a non-numeric value throws in the same
            // way as the header.
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_uid, _clientId)
            // A null result is answered with 204 No Content and an empty body instead of a
            // serialized null.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }


        get("findByQuestionUidAndClazzMemberUidAsync") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // The query parameter named uid goes into the first argument, ahead of clazzMemberUid,
            // and both default to 0L when absent.
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _clazzMemberUid = call.request.queryParameters["clazzMemberUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByQuestionUidAndClazzMemberUidAsync(_uid, _clazzMemberUid, _clientId)
            // A null result is handled the same way as in findByUidAsync, except that the status
            // object itself is passed to respond instead of a status with an empty string.
            call.respond(_result ?: HttpStatusCode.NoContent)
        }


        post("updateAsync") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The body is read as text and decoded into a single entity using a Gson TypeToken. An
            // absent body gives a null string, and Gson returns null for it.
            val _entity: ClazzWorkQuestionResponse = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            // Zeroing both fields ensures that client-sent MCSN and LCSN values never reach the
            // DAO. Every write route below does the same reset before its DAO call.
            _entity.clazzWorkQuestionResponseMCSN = 0L
            _entity.clazzWorkQuestionResponseLCSN = 0L
            val _result = _dao.updateAsync(_entity)
            // A null result from updateAsync becomes a 204 response, and any other result is sent
            // back as the response body.
            call.respond(_result ?: HttpStatusCode.NoContent)
        }


        post("insert") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzWorkQuestionResponse = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            _entity.clazzWorkQuestionResponseMCSN = 0L
            _entity.clazzWorkQuestionResponseLCSN = 0L
            // The result of insert is sent back directly, with no null fallback.
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }


        post("insertAsync") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzWorkQuestionResponse = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            _entity.clazzWorkQuestionResponseMCSN = 0L
            // This route follows the same path as insert, but it awaits insertAsync and turns a
            // null result into 204.
            _entity.clazzWorkQuestionResponseLCSN = 0L
            val _result = _dao.insertAsync(_entity)
            call.respond(_result ?: HttpStatusCode.NoContent)
        }


        post("insertList") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The body is decoded as a JSON array into a list, using a parameterized TypeToken so
            // that the element type is kept.
            val _entityList: List<ClazzWorkQuestionResponse> = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionResponse>>() {}.type)
            // The reset is applied to each element in turn. An empty array gives an empty list,
            // which is still passed to insertList.
            _entityList.forEach { _entity ->
                _entity.clazzWorkQuestionResponseMCSN = 0L
                _entity.clazzWorkQuestionResponseLCSN = 0L
            }
            _dao.insertList(_entityList)
            // The response is 204 once insertList returns, and no generated values are sent back.
            call.respond(HttpStatusCode.NoContent, "")
        }


        post("updateList") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzWorkQuestionResponse> = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ClazzWorkQuestionResponse>>() {}.type)
            // These are the same per-element resets as in insertList, applied here before
            // updateList.
            _entityList.forEach { _entity ->
                _entity.clazzWorkQuestionResponseMCSN = 0L
                _entity.clazzWorkQuestionResponseLCSN = 0L
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }


        post("update") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzWorkQuestionResponse = _gson.fromJson(call.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ClazzWorkQuestionResponse>() {}.type)
            _entity.clazzWorkQuestionResponseMCSN = 0L
            _entity.clazzWorkQuestionResponseLCSN = 0L
            // The update call returns nothing to the client, which always receives 204 with an
            // empty body once it completes.
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }


        // Records that a client has received entities, keyed by the client id taken from the x-nid
        // header.
        post("_ackClazzWorkQuestionResponseReceived") {
            val _di: LazyDI = di()
            val _db =  unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(
                 call.receiveOrNull<String>(), object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row carrying the ack's csn and epk, the caller's client
            // id and rx = true. The whole mapped list is passed to the sync helper in a single
            // replace call.
            _syncHelper._replaceClazzWorkQuestionResponse_trk(_ackList.map { ClazzWorkQuestionResponse_trk(
                csn = it.csn, epk = it.epk, clientId = _clientId, rx = true) })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
