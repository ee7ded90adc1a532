/*
 * Each handler resolves the database for the call through unwrappedDbOnCall, then builds what it
 * needs from the factory functions passed in. The two queries use the KtorHelper with the client
 * id, and every write uses the plain StateDao. The acknowledgement uses the sync helper. A single
 * result that is absent, and every write with no value to return, gets a 204 with an empty body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StateEntity_trk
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

// Registers the StateDao HTTP routes under "StateDao": the queries (run for the client node named by
// the x-nid header), the writes (change sequence numbers reset) and the sync acknowledgements.
@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName", "PropertyName",
        "FunctionName", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
public fun <T: DoorDatabase> Route.StateDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> StateDao, _syncHelperFn: (T) -> StateDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> StateDao_KtorHelper) {
    // Every path below is nested under this prefix, e.g. StateDao/findByStateId.
    route("StateDao") {
        get("findByStateId") {
            val _db = unwrappedDbOnCall(_typeToken)
            // A missing header gives 0. A non-numeric value makes toInt throw
            // NumberFormatException.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Left null when absent, unlike the defaults in the other handlers, and passed to the
            // helper as null.
            val _id = call.request.queryParameters["id"]
            // A missing agentUid becomes 0L. A non-numeric one makes toLong throw.
            val _agentUid = call.request.queryParameters["agentUid"]?.toLong() ?: 0L
            val _activityId = call.request.queryParameters["activityId"]
            val _registration = call.request.queryParameters["registration"]
            val _result = _ktorHelperDao.findByStateId(_id, _agentUid, _activityId, _registration, _clientId)

            // A found entity is sent as the body. Otherwise a 204 tells the caller there is no
            // row.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findStateIdByAgentAndActivity") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _agentUid = call.request.queryParameters["agentUid"]?.toLong() ?: 0L
            // Missing string parameters become "", not null.
            val _activityId = call.request.queryParameters["activityId"] ?: ""
            val _registration = call.request.queryParameters["registration"] ?: ""
            // A missing since becomes "" and is handed to the helper as is.
            val _since = call.request.queryParameters["since"] ?: ""
            val _result = _ktorHelperDao.findStateIdByAgentAndActivity(_agentUid, _activityId, _registration, _since, _clientId)

            // A list is always sent, and it is empty when nothing matches.
            call.respond(_result)
        }

        get("updateStateToInActive") {
            val _db = unwrappedDbOnCall(_typeToken)
            // Runs on the DAO directly, so no client id is read or passed.
            val _dao = _daoFn(_db)
            val _agentUid = call.request.queryParameters["agentUid"]?.toLong() ?: 0L
            val _activityId = call.request.queryParameters["activityId"] ?: ""
            val _registration = call.request.queryParameters["registration"] ?: ""
            // toBoolean gives true only for "true" in any case. For example, isActive=1 gives
            // false, and so does a missing value.
            val _isActive = call.request.queryParameters["isActive"]?.toBoolean() ?: false
            _dao.updateStateToInActive(_agentUid, _activityId, _registration, _isActive)

            // The DAO call returns nothing, so the reply is 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }

        get("setStateInActive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // A missing stateId becomes "".
            val _stateId = call.request.queryParameters["stateId"] ?: ""
            val _agentUid = call.request.queryParameters["agentUid"]?.toLong() ?: 0L
            val _activityId = call.request.queryParameters["activityId"] ?: ""
            val _registration = call.request.queryParameters["registration"] ?: ""
            val _isActive = call.request.queryParameters["isActive"]?.toBoolean() ?: false
            _dao.setStateInActive(_stateId, _agentUid, _activityId, _registration, _isActive)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // The body is read as a string and parsed by the Gson instance from the call's DI
        // container.
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: StateEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StateEntity>() {}.type)
            // Both change sequence numbers are zeroed, so values sent by the client are never
            // stored.
            _entity.stateMasterChangeSeqNum = 0
            _entity.stateLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)

            // Replies with the Long key that the DAO's insert returns.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: StateEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StateEntity>() {}.type)
            _entity.stateMasterChangeSeqNum = 0
            _entity.stateLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)

            call.respond(_result)
        }

        // Every entity in the list has its counters zeroed before the single insertList call.
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<StateEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<StateEntity>>(){}.type)
            _entityList.forEach {
                it.stateMasterChangeSeqNum = 0
                it.stateLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Zeroes counters the same way, then hands the whole list to updateList.
        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<StateEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<StateEntity>>(){}.type)
            _entityList.forEach {
                it.stateMasterChangeSeqNum = 0
                it.stateLocalChangeSeqNum = 0
            }
            _dao.updateList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // A single entity gets the same counter reset as the list handlers.
        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: StateEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StateEntity>() {}.type)
            _entity.stateMasterChangeSeqNum = 0
            _entity.stateLocalChangeSeqNum = 0
            _dao.update(_entity)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // The header client id is stamped on every tracker, and it is 0 if the header is absent.
        post("_ackStateEntityReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes a StateEntity_trk with its epk and csn kept and rx set to true, and
            // the sync helper replaces the trackers with the mapped list.
            _syncHelper._replaceStateEntity_trk(_ackList.map {
                StateEntity_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
