/*
 * Serves StateContentDao over HTTP, and every handler first resolves the database for the call.
 * GET handlers read their parameters from the query string and call the query helper built for
 * that request. POST handlers parse the body with Gson from the call's DI container and call the
 * DAO or sync helper. The factories run once per request, so nothing is kept between requests.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateContentEntity_trk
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
 * The HTTP routes of [StateContentDao] under "StateContentDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.StateContentDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> StateContentDao, _syncHelperFn: (T) -> StateContentDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> StateContentDao_KtorHelper) {
    route("StateContentDao") {
        get("findAllStateContentWithStateUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            // "x-nid: 7" gives 7 and a missing header gives 0; a non-numeric value throws
            // NumberFormatException before any query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // ?id=15 gives 15 and no id gives 0; a value such as "abc" throws
            // NumberFormatException from toLong.
            val _id = call.request.queryParameters["id"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllStateContentWithStateUid(_id, _clientId)
            // A list is always sent, an empty one as []. The single-row query below answers 204 on
            // null instead.
            call.respond(_result)
        }

        get("findStateContentByKeyAndStateUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing key becomes the empty string and is still passed to the query.
            val _key = call.request.queryParameters["key"] ?: ""
            val _stateUid = call.request.queryParameters["stateUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findStateContentByKeyAndStateUid(_key, _stateUid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                // No matching row answers 204 with an empty body.
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Fetched from DI lazily, when fromJson first uses it.
            val _gson: Gson by _di.instance()
            val _entity: StateContentEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StateContentEntity>() {}.type)
            // Both sequence numbers are reset to 0 before the DAO write, whatever the client
            // posted.
            _entity.stateContentMasterChangeSeqNum = 0
            _entity.stateContentLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // The Long from the DAO insert is sent back as the body.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: StateContentEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StateContentEntity>() {}.type)
            _entity.stateContentMasterChangeSeqNum = 0
            _entity.stateContentLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // Named _entity, but it holds the whole posted list.
            val _entity: List<StateContentEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<StateContentEntity>>() {}.type)
            // Every posted row is reset first, then the list is written in one DAO call.
            _entity.forEach {
                it.stateContentMasterChangeSeqNum = 0
                it.stateContentLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            // Answers 204, since insertList returns nothing.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<StateContentEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<StateContentEntity>>() {}.type)
            _entity.forEach {
                it.stateContentMasterChangeSeqNum = 0
                it.stateContentLocalChangeSeqNum = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: StateContentEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StateContentEntity>() {}.type)
            _entity.stateContentMasterChangeSeqNum = 0
            _entity.stateContentLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Stores the client's acknowledgements only; no StateContentEntity row is changed.
        post("_ackStateContentEntityReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // One tracker per ack, with rx true: x-nid 7 with an ack of epk 3 and csn 11 stores
            // StateContentEntity_trk(clientId 7, epk 3, csn 11, rx true).
            _syncHelper._replaceStateContentEntity_trk(_ackList.map {
                StateContentEntity_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
