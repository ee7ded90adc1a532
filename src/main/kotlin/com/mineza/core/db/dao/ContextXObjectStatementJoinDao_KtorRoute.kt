/*
 * Mounts the request handlers for ContextXObjectStatementJoin under one route. Each handler
 * resolves the database for the call and builds the query helper, DAO or sync helper it needs from
 * the matching factory lambda. The single GET turns a statement uid and an object uid into at most
 * one row. The write POSTs parse a JSON body with the Gson instance from Kodein and write through
 * the DAO. The ack POST stores tracker rows for the calling client. Handlers share no state; each
 * request fetches its own database, helper and Gson.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin_trk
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
 * The HTTP routes of [ContextXObjectStatementJoinDao] under "ContextXObjectStatementJoinDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.ContextXObjectStatementJoinDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ContextXObjectStatementJoinDao, _syncHelperFn: (T) -> ContextXObjectStatementJoinDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ContextXObjectStatementJoinDao_KtorHelper) {
    // Every handler below is reached at ContextXObjectStatementJoinDao/<handler name>, relative to
    // where this Route is mounted.
    route("ContextXObjectStatementJoinDao") {
        get("findByStatementAndObjectUid") {
            // The database comes first because every factory lambda in this route takes it as its
            // only argument.
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Both uids default to 0L when absent, so ?statementUid=9 with no objectUid queries
            // (9, 0, clientId).
            val _statementUid = call.request.queryParameters["statementUid"]?.toLong() ?: 0L
            val _objectUid = call.request.queryParameters["objectUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByStatementAndObjectUid(_statementUid, _objectUid, _clientId)
            // A null result is answered with status 204 and an empty body in a single respond
            // call, rather than with a serialized null.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Gson is a property delegated to the Kodein container and is resolved when fromJson
            // first reads it.
            val _gson: Gson by _di.instance()
            val _entity: ContextXObjectStatementJoin = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContextXObjectStatementJoin>() {}.type)
            // Both change sequence fields are zeroed before the write, so values sent by the
            // client are not passed to the DAO.
            _entity.verbMasterChangeSeqNum = 0
            _entity.verbLocalChangeSeqNum = 0
            // The value returned by insert is serialized as the response body.
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ContextXObjectStatementJoin = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContextXObjectStatementJoin>() {}.type)
            _entity.verbMasterChangeSeqNum = 0
            _entity.verbLocalChangeSeqNum = 0
            // This follows the insert flow, but the row goes through insertAsync and that call's
            // return value is sent back.
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<ContextXObjectStatementJoin> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ContextXObjectStatementJoin>>() {}.type)
            // Every element of the posted list is reset in place before the list is written in one
            // DAO call.
            _entity.forEach {
                it.verbMasterChangeSeqNum = 0
                it.verbLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            // List writes return nothing to the client beyond status 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<ContextXObjectStatementJoin> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ContextXObjectStatementJoin>>() {}.type)
            _entity.forEach {
                it.verbMasterChangeSeqNum = 0
                it.verbLocalChangeSeqNum = 0
            }
            // The list is reset and answered as in insertList, but written through updateList.
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ContextXObjectStatementJoin = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ContextXObjectStatementJoin>() {}.type)
            _entity.verbMasterChangeSeqNum = 0
            _entity.verbLocalChangeSeqNum = 0
            // The single row is reset as in insert, written through update, and answered with 204.
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackContextXObjectStatementJoinReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each posted ack becomes one tracker row for the x-nid client with rx = true, and all
            // of them go to the sync helper in one call. For example, {epk=8, csn=2} from node 5
            // becomes (clientId=5, epk=8, csn=2, rx=true).
            _syncHelper._replaceContextXObjectStatementJoin_trk(_ackList.map {
                ContextXObjectStatementJoin_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
