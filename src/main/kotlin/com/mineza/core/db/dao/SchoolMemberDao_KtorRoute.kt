/*
 * Wires each SchoolMemberDao operation to an HTTP handler. Reads go to the helper from
 * _ktorHelperDaoFn with the caller's client id, writes go to the DAO from _daoFn, and acks go to
 * _syncHelperFn. Every handler resolves its own database and objects, so requests share nothing.
 * When the helper is SchoolMemberDao_KtorHelperMaster_JdbcKt, the client id passed here is the one
 * its change filter compares against the tracker rows that the ack handlers store.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMember_trk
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
 * Ktor route for SchoolMemberDao under "SchoolMemberDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackSchoolMemberReceived`, `_ackPersonReceived`.
 */
fun <T: DoorDatabase> Route.SchoolMemberDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> SchoolMemberDao, _syncHelperFn: (T) -> SchoolMemberDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> SchoolMemberDao_KtorHelper) {
    // All paths below follow this segment, for example SchoolMemberDao/findAllTest.
    route("SchoolMemberDao") {
        get("findByUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            // An absent header falls back to 0. When the helper is
            // SchoolMemberDao_KtorHelperMaster_JdbcKt, 0 satisfies "? = 0" and turns the client
            // filter off.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: SchoolMemberDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing uid becomes 0; a non-numeric one makes toLong throw before any query runs.
            val schoolMemberUid: Long = call.request.queryParameters["schoolMemberUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(schoolMemberUid, _clientId)
            // No match is answered with 204 and an empty body.
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findBySchoolAndPersonAndRole") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: SchoolMemberDao_KtorHelper = _ktorHelperDaoFn(_db)
            val schoolUid: Long = call.request.queryParameters["schoolUid"]?.toLong() ?: 0L
            val personUid: Long = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            // role falls back to 0, so the query then matches members stored with role 0, not
            // members of every role.
            val role: Int = call.request.queryParameters["role"]?.toInt() ?: 0
            val _result = _ktorHelperDao.findBySchoolAndPersonAndRole(schoolUid, personUid, role, _clientId)
            // The list is sent even when empty.
            call.respond(_result)
        }
        get("findAllActiveMembersBySchoolAndRoleUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: SchoolMemberDao_KtorHelper = _ktorHelperDaoFn(_db)
            val schoolUid: Long = call.request.queryParameters["schoolUid"]?.toLong() ?: 0L
            val role: Int = call.request.queryParameters["role"]?.toInt() ?: 0
            val sortOrder: Int = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            // An absent searchQuery becomes '', which as a LIKE pattern in the JDBC helper matches
            // no member; '%' matches every non-null name.
            val searchQuery: String = call.request.queryParameters["searchQuery"]?.toString() ?: ""
            val offset: Int = call.request.queryParameters["offset"]?.toInt() ?: 0
            // The default limit of Int.MAX_VALUE lets one reply carry everything after offset. For
            // example, offset=40&limit=20 returns the third page of twenty.
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            // Arguments go in the helper's order, offset before limit, although the JDBC SQL binds
            // limit first.
            val _result = _ktorHelperDao.findAllActiveMembersBySchoolAndRoleUid(schoolUid, role, sortOrder, searchQuery, offset, limit, _clientId)
            call.respond(_result)
        }
        get("findAllTest") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: SchoolMemberDao_KtorHelper = _ktorHelperDaoFn(_db)
            val schoolUid: Long = call.request.queryParameters["schoolUid"]?.toLong() ?: 0L
            val role: Int = call.request.queryParameters["role"]?.toInt() ?: 0
            val searchQuery: String = call.request.queryParameters["searchQuery"]?.toString() ?: ""
            // This query takes no paging parameters, so every matching row is returned at once.
            val _result = _ktorHelperDao.findAllTest(schoolUid, role, searchQuery, _clientId)
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SchoolMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: SchoolMember = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<SchoolMember>() {}.type)
            // Client-supplied change sequence numbers are replaced by 0 before the entity reaches
            // insert.
            _entity.schoolMemberMasterChangeSeqNum = 0
            _entity.schoolMemberLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // The reply is the DAO insert's return value, unlike the 204 of the list writes.
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SchoolMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: SchoolMember = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<SchoolMember>() {}.type)
            _entity.schoolMemberMasterChangeSeqNum = 0
            _entity.schoolMemberLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SchoolMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<SchoolMember> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<SchoolMember>>() {}.type)
            // Every entity is reset in place before the single insertList call.
            _entityList.forEach { _entity ->
                _entity.schoolMemberMasterChangeSeqNum = 0
                _entity.schoolMemberLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SchoolMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<SchoolMember> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<SchoolMember>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.schoolMemberMasterChangeSeqNum = 0
                _entity.schoolMemberLocalChangeSeqNum = 0
            }
            // The same reset is applied before updateList, and the handler answers 204 without a
            // count.
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SchoolMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: SchoolMember = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<SchoolMember>() {}.type)
            _entity.schoolMemberMasterChangeSeqNum = 0
            _entity.schoolMemberLocalChangeSeqNum = 0
            // update returns nothing, so the reply is 204; updateAsync below answers with the
            // DAO's Int.
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: SchoolMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: SchoolMember = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<SchoolMember>() {}.type)
            _entity.schoolMemberMasterChangeSeqNum = 0
            _entity.schoolMemberLocalChangeSeqNum = 0
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }
        post("_ackSchoolMemberReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // Tracker rows are keyed by the header's client id, not by anything in the body.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Each ack becomes SchoolMember_trk with this clientId, its epk and csn, and rx =
            // true. These are the rows whose MAX(csn) SchoolMemberDao_KtorHelperMaster_JdbcKt
            // compares. After client 5 acks epk 42 at csn 7, that member is sent to client 5 again
            // only once its master csn exceeds 7.
            _syncHelperFn(_db)._replaceSchoolMember_trk(_ackList.map {
                SchoolMember_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("_ackPersonReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // findAllActiveMembersBySchoolAndRoleUid and findAllTest return joined Person rows.
            // The Person_trk entries stored here feed the Person half of their client filter.
            _syncHelperFn(_db)._replacePerson_trk(_ackList.map {
                Person_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
