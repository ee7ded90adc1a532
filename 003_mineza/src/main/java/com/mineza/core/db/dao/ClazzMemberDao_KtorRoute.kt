/*
 * Serves the ClazzMember data-access operations over HTTP through Ktor routing. Each handler first
 * gets the database for the call with unwrappedDbOnCall and the type token. It then builds
 * whichever DAO, helper DAO or sync helper it needs from that database through the factory
 * functions passed in. Query routes read typed query parameters, falling back to defaults when a
 * parameter is absent, and routes backed by the helper DAO also pass along the client id from the
 * "x-nid" header. Write routes parse a JSON body with the DI-provided Gson and zero both change
 * sequence numbers before calling the DAO. Each response is either the result object or an empty
 * 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.Clazz_trk
import com.mineza.lib.db.entities.Person_trk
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

// Registers the ClazzMemberDao HTTP routes under "ClazzMemberDao": DAO queries, inserts and
// updates, and the sync acknowledgement routes.
@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName", "PropertyName",
        "FunctionName", "LocalVariableName", "LocalVariableName", "LocalVariableName",
        "UNUSED_PARAMETER")
/**
 * _typeToken selects the database type to unwrap for each call. The three factory functions are
 * called with that database to get the plain DAO, the sync helper or the Ktor helper DAO, and a
 * handler calls only the factories it uses.
 */
public fun <T: DoorDatabase> Route.ClazzMemberDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ClazzMemberDao, _syncHelperFn: (T) -> ClazzMemberDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ClazzMemberDao_KtorHelper) {
    // Each path below is nested under this segment, so a handler is reached as
    // ClazzMemberDao/<name>.
    route("ClazzMemberDao") {
        // Bulk insert that takes a JSON array of ClazzMember in the request body and returns no
        // data.
        post("insertListAsync") {
            val _di = di()
            // The database is looked up again inside every handler rather than once for the route,
            // so each request works against the database that unwrappedDbOnCall returns for that
            // call.
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Gson comes from the Kodein container through property delegation rather than being
            // constructed here, so every handler shares the configured instance.
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // The anonymous TypeToken subclass keeps the generic List<ClazzMember> type at
            // runtime, which lets Gson build ClazzMember objects rather than generic maps.
            val _entityList: List<ClazzMember> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzMember>>(){}.type)
            // Both change sequence numbers are overwritten with 0 on every entity, so whatever
            // values the client sent never reach the DAO.
            _entityList.forEach {
                it.clazzMemberMasterChangeSeqNum = 0
                it.clazzMemberLocalChangeSeqNum = 0
            }
            _dao.insertListAsync(_entityList)
            
            // The 204 status is sent with an empty string body because the DAO call produces
            // nothing to return.
            call.respond(HttpStatusCode.NoContent, "")
        }

        get("findByPersonUidAndClazzUidAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // A missing "x-nid" header gives client id 0. A header that is not a valid integer
            // makes toInt throw NumberFormatException before the query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Absent ids default to 0L. For example, a request carrying only personUid=5 queries
            // personUid 5 with clazzUid 0.
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByPersonUidAndClazzUidAsync(_personUid, _clazzUid,
                    _clientId)
            
            // A null result, meaning no matching member, is reported as 204 No Content rather than
            // as an empty JSON body.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("updateDateLeftByUid") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // This GET route changes data. It passes the member uid and end date straight to the
            // DAO, and either parameter defaults to 0L when missing.
            val _clazzMemberUid = call.request.queryParameters["clazzMemberUid"]?.toLong() ?: 0L
            val _endDate = call.request.queryParameters["endDate"]?.toLong() ?: 0L
            _dao.updateDateLeftByUid(_clazzMemberUid, _endDate)
            
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // Single-entity form of the body parsing: the JSON object maps directly to one
            // ClazzMember.
            val _entity: ClazzMember = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzMember>() {}.type)
            // As in the list routes, the sequence numbers are reset before the update, so the
            // client cannot choose them.
            _entity.clazzMemberMasterChangeSeqNum = 0
            _entity.clazzMemberLocalChangeSeqNum = 0
            val _result = _dao.updateAsync(_entity)
            
            // The value returned by updateAsync is sent back as the response body.
            call.respond(_result)
        }

        get("findAllClazzesByPersonWithClazz") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _date = call.request.queryParameters["date"]?.toLong() ?: 0L
            // Paging defaults to offset 0 and limit Int.MAX_VALUE, so a request without paging
            // parameters gets every row. For example, offset=20&limit=10 passes 20 and 10 through
            // unchanged.
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllClazzesByPersonWithClazz(_personUid, _date, _offset,
                    _limit, _clientId)
            
            call.respond(_result)
        }

        get("findAllClazzesByPersonWithClazzAsListAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _date = call.request.queryParameters["date"]?.toLong() ?: 0L
            // Same lookup as the paged route above, but without offset or limit, so the helper
            // returns the whole list for the person and date.
            val _result = _ktorHelperDao.findAllClazzesByPersonWithClazzAsListAsync(_personUid, _date,
                    _clientId)
            
            call.respond(_result)
        }

        get("getAllClazzMembersAtTimeAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _date = call.request.queryParameters["date"]?.toLong() ?: 0L
            // roleFilter is parsed as an Int and defaults to 0 when absent, as do clazzUid and
            // date with 0L.
            val _roleFilter = call.request.queryParameters["roleFilter"]?.toInt() ?: 0
            val _result = _ktorHelperDao.getAllClazzMembersAtTimeAsync(_clazzUid, _date, _roleFilter,
                    _clientId)
            call.respond(_result)
        }

        get("findByUid") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // The uid defaults to 0L, and the null check below turns a missing row into 204.
            val _result = _ktorHelperDao.findByUid(_uid, _clientId)
            
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByClazzUidAndRole") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _roleId = call.request.queryParameters["roleId"]?.toInt() ?: 0
            val _sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            // searchText has no default and stays null when the parameter is missing, so the
            // helper receives null rather than an empty string.
            val _searchText = call.request.queryParameters["searchText"]?.toString()
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // As in the other paged route, a missing limit means no upper bound on rows.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findByClazzUidAndRole(_clazzUid, _roleId, _sortOrder,
                    _searchText, _offset, _limit, _clientId)
            
            call.respond(_result)
        }

        get("updateClazzMemberActiveForPersonAndClazz") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            // enrolled is read as an Int and defaults to 0 when absent, and the DAO's return value
            // is sent back as the body.
            val _enrolled = call.request.queryParameters["enrolled"]?.toInt() ?: 0
            val _result = _dao.updateClazzMemberActiveForPersonAndClazz(_personUid, _clazzUid,
                    _enrolled)
            
            call.respond(_result)
        }

        get("updateClazzMemberActiveForClazzMember") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clazzMemberUid = call.request.queryParameters["clazzMemberUid"]?.toLong() ?: 0L
            val _enrolled = call.request.queryParameters["enrolled"]?.toInt() ?: 0
            // Targets a single membership by its uid instead of the person and clazz pair, and
            // responds with the DAO result.
            val _result = _dao.updateClazzMemberActiveForClazzMember(_clazzMemberUid, _enrolled)
            
            call.respond(_result)
        }

        // Unlike update, this route sends back whatever insert returns instead of an empty 204.
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: ClazzMember = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzMember>() {}.type)
            _entity.clazzMemberMasterChangeSeqNum = 0
            _entity.clazzMemberLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            
            call.respond(_result)
        }

        // Suspending counterpart of insert, with the same body parsing, sequence-number reset and
        // result response.
        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: ClazzMember = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzMember>() {}.type)
            _entity.clazzMemberMasterChangeSeqNum = 0
            _entity.clazzMemberLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            
            call.respond(_result)
        }

        // Non-suspending counterpart of insertListAsync: the body is parsed and sequence numbers
        // are zeroed the same way before insertList runs.
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<ClazzMember> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzMember>>(){}.type)
            _entityList.forEach {
                it.clazzMemberMasterChangeSeqNum = 0
                it.clazzMemberLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)
            
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Bulk update that takes a JSON array. Every element has its sequence numbers zeroed
        // before updateList runs, and the route answers 204.
        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<ClazzMember> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzMember>>(){}.type)
            _entityList.forEach {
                it.clazzMemberMasterChangeSeqNum = 0
                it.clazzMemberLocalChangeSeqNum = 0
            }
            _dao.updateList(_entityList)
            
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Single-entity update that discards the DAO result and answers 204.
        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: ClazzMember = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<ClazzMember>() {}.type)
            _entity.clazzMemberMasterChangeSeqNum = 0
            _entity.clazzMemberLocalChangeSeqNum = 0
            _dao.update(_entity)
            
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Acknowledgement route for ClazzMember changes. The body is a JSON array of EntityAck,
        // and the client id again comes from "x-nid".
        post("_ackClazzMemberReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            // The sync helper is built from the same per-call database as the other handlers use.
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row marked received for this client. For example,
            // client 7 acknowledging {epk: 12, csn: 3} yields ClazzMember_trk(clientId = 7, epk =
            // 12, csn = 3, rx = true), and the whole batch is passed to _replaceClazzMember_trk in
            // one call.
            _syncHelper._replaceClazzMember_trk(_ackList.map {
                ClazzMember_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Same acknowledgement flow as above, but the rows are Clazz_trk and go to
        // _replaceClazz_trk.
        post("_ackClazzReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Client id, epk and csn are copied from each ack into a Clazz_trk, with rx set to
            // true.
            _syncHelper._replaceClazz_trk(_ackList.map {
                Clazz_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Same acknowledgement flow, applied to Person tracker rows.
        post("_ackPersonReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack maps to a Person_trk for the calling client with rx true, and the batch
            // goes to _replacePerson_trk.
            _syncHelper._replacePerson_trk(_ackList.map {
                Person_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
