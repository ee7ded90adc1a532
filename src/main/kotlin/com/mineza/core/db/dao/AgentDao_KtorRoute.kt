/*
 * Each endpoint looks up the database for the call and derives the DAO, sync helper or query
 * helper from it through the passed functions, so nothing is kept between requests. Query
 * parameters arrive as strings and are null when absent. Request bodies are JSON, decoded by a
 * Gson taken from Kodein.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AgentEntity_trk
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

// Registers the AgentDao HTTP routes under "AgentDao": the queries (run for the client node named by
// the x-nid header), the writes (change sequence numbers reset) and the sync acknowledgements.
@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName", "PropertyName",
        "FunctionName", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
/**
 * _typeToken picks the database type for each call, and the three functions are called on that
 * database once per request.
 */
public fun <T: DoorDatabase> Route.AgentDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> AgentDao, _syncHelperFn: (T) -> AgentDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> AgentDao_KtorHelper) {
    route("AgentDao") {
        get("getAgentByAnyId") {
            val _db = unwrappedDbOnCall(_typeToken)
            // A missing x-nid header gives 0; for AgentDao_KtorHelperLocal_JdbcKt, a clientId of 0
            // returns every match without the change filter.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // An absent parameter is passed on as null, and in AgentDao_KtorHelperLocal_JdbcKt's
            // SQL a null matches no row.
            val _openId = call.request.queryParameters["openId"]
            val _mbox = call.request.queryParameters["mbox"]
            val _account = call.request.queryParameters["account"]
            val _homepage = call.request.queryParameters["homepage"]
            val _sha1 = call.request.queryParameters["sha1"]
            val _result = _ktorHelperDao.getAgentByAnyId(_openId, _mbox, _account, _homepage, _sha1, _clientId)

            // No match is answered with 204 No Content and an empty body, not with an error
            // status.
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
            // Resolved lazily from the DI container through property delegation, on its first use
            // in fromJson.
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: AgentEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<AgentEntity>() {}.type)
            // The stored row gets 0 for both change sequence numbers, whatever the client sent.
            _entity.statementMasterChangeSeqNum = 0
            _entity.statementLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)

            // The response body is the id returned by the DAO's insert.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: AgentEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<AgentEntity>() {}.type)
            _entity.statementMasterChangeSeqNum = 0
            _entity.statementLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)

            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<AgentEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<AgentEntity>>(){}.type)
            // Every element is reset, so a batch cannot carry its own change numbers into the
            // table.
            _entityList.forEach {
                it.statementMasterChangeSeqNum = 0
                it.statementLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)

            // Unlike insert, no ids are returned; the client gets only the 204.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<AgentEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<AgentEntity>>(){}.type)
            _entityList.forEach {
                it.statementMasterChangeSeqNum = 0
                it.statementLocalChangeSeqNum = 0
            }
            _dao.updateList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: AgentEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<AgentEntity>() {}.type)
            _entity.statementMasterChangeSeqNum = 0
            _entity.statementLocalChangeSeqNum = 0
            _dao.update(_entity)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Records which agent rows this client has received, keyed by the x-nid header; a missing
        // header records them under client 0.
        post("_ackAgentEntityReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes a tracker row with rx = true. Example: client 3 acks epk 7 with csn
            // 5. AgentDao_KtorHelperLocal_JdbcKt then sends agent 7 to client 3 again only when
            // its statementLocalChangeSeqNum exceeds 5, the largest received csn, and client 3 did
            // not make the last change.
            _syncHelper._replaceAgentEntity_trk(_ackList.map {
                AgentEntity_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
