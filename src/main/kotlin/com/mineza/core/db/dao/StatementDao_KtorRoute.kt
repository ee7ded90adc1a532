/*
 * Every handler resolves the database per call, then builds the DAO, helper or sync helper from
 * the factory functions passed in. POST handlers also get Gson from the call's DI container.
 * Absent single results are answered with a 204 and an empty body, and list queries always answer
 * with a list.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Person_trk
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementEntity_trk
import com.mineza.lib.db.entities.XLangMapEntry_trk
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
 * The HTTP routes of [StatementDao] under "StatementDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.StatementDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> StatementDao, _syncHelperFn: (T) -> StatementDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> StatementDao_KtorHelper) {
    // Every path below is nested under this prefix, e.g. StatementDao/getPerson.
    route("StatementDao") {
        get("getOneStatement") {
            val _db = unwrappedDbOnCall(_typeToken)
            // A non-numeric header makes toInt throw NumberFormatException.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Takes no parameters other than the client id.
            val _result = _ktorHelperDao.getOneStatement(_clientId)
            // A null result is sent as a 204 so the client can tell absence from a row.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByStatementId") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing id becomes "", which is passed to the helper.
            val _id = call.request.queryParameters["id"] ?: ""
            val _result = _ktorHelperDao.findByStatementId(_id, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByStatementIdList") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Reads every value of a repeated parameter. For example, ?id=a&id=b gives [a, b], and
            // no id gives an empty list.
            val _id = call.request.queryParameters.getAll("id") ?: listOf()
            val _result = _ktorHelperDao.findByStatementIdList(_id, _clientId)
            call.respond(_result)
        }

        get("getPerson") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Like getOneStatement, this only needs the client id.
            val _result = _ktorHelperDao.getPerson(_clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("getXLangMap") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.getXLangMap(_clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        // Replies with the Long key from the DAO's insert.
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: StatementEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StatementEntity>() {}.type)
            // Zeroed so the client's counters are never stored.
            _entity.statementMasterChangeSeqNum = 0
            _entity.statementLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }

        // The same as insert, but it calls insertAsync.
        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: StatementEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StatementEntity>() {}.type)
            _entity.statementMasterChangeSeqNum = 0
            _entity.statementLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        // Zeroes each entity's counters, then makes one insertList call, with no reply body.
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<StatementEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<StatementEntity>>() {}.type)
            _entity.forEach {
                it.statementMasterChangeSeqNum = 0
                it.statementLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Zeroes counters the same way, then makes one updateList call.
        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<StatementEntity> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<StatementEntity>>() {}.type)
            _entity.forEach {
                it.statementMasterChangeSeqNum = 0
                it.statementLocalChangeSeqNum = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // A single entity, reset and passed to update, with no reply body.
        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: StatementEntity = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<StatementEntity>() {}.type)
            _entity.statementMasterChangeSeqNum = 0
            _entity.statementLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Each ack keeps its epk and csn, and its tracker gets the header client id and rx true.
        post("_ackStatementEntityReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceStatementEntity_trk(_ackList.map {
                StatementEntity_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Person trackers are kept through StatementDao's sync helper, in the same way as
        // statements.
        post("_ackPersonReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replacePerson_trk(_ackList.map {
                Person_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }

        // The same mapping as the other acks, into XLangMapEntry_trk.
        post("_ackXLangMapEntryReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceXLangMapEntry_trk(_ackList.map {
                XLangMapEntry_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
