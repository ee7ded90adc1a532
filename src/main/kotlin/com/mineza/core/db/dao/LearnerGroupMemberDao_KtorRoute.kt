/*
 * Serves the member lookups, the LearnerGroupMember writes and two acknowledgement endpoints over
 * HTTP, sending each request to one of three objects built from the call's database: the query
 * helper, the DAO or the sync helper. Reads come as GET with query parameters; writes and
 * acknowledgements come as POST with a JSON body, parsed by Gson from the call's Kodein container.
 * Person appears only in an acknowledgement endpoint; no Person write is routed here.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMember_trk
import com.mineza.lib.db.entities.Person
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

/**
 * Ktor route for LearnerGroupMemberDao under "LearnerGroupMemberDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackLearnerGroupMemberReceived`, `_ackPersonReceived`.
 */
fun <T: DoorDatabase> Route.LearnerGroupMemberDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> LearnerGroupMemberDao, _syncHelperFn: (T) -> LearnerGroupMemberDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> LearnerGroupMemberDao_KtorHelper) {
    route("LearnerGroupMemberDao") {
        get("findLearnerGroupMembersByGroupIdAndEntry") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            // Parsed with toInt, so a non-numeric header fails the request with
            // NumberFormatException instead of falling back to 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: LearnerGroupMemberDao_KtorHelper = _ktorHelperDaoFn(_db)
            val learnerGroupUid: Long = call.request.queryParameters["learnerGroupUid"]?.toLong() ?: 0L
            // A missing uid becomes 0L and is still passed to the helper; nothing here rejects it.
            val contentEntryUid: Long = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            val offset: Int = call.request.queryParameters["offset"]?.toInt() ?: 0
            // With no limit, Int.MAX_VALUE lets the page run to the end; offset=0&limit=50 gives
            // the first 50 members.
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            // clientId goes last, after the paging arguments, matching the helper's parameter
            // order.
            val _result = _ktorHelperDao.findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid, contentEntryUid, offset, limit, _clientId)
            call.respond(_result)
        }
        get("findLearnerGroupMembersByGroupIdAndEntryList") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: LearnerGroupMemberDao_KtorHelper = _ktorHelperDaoFn(_db)
            val learnerGroupUid: Long = call.request.queryParameters["learnerGroupUid"]?.toLong() ?: 0L
            val contentEntryUid: Long = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            // Same filters without offset and limit: the whole list in one response.
            val _result = _ktorHelperDao.findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid, contentEntryUid, _clientId)
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupMemberDao = _daoFn(_db)
            // Resolved lazily through the property delegate when fromJson first uses it.
            val _gson: Gson by _di.instance()
            // The body is read as a String and parsed by Gson; a missing body yields null from
            // Gson, which the non-null declaration rejects with an exception.
            val _entity: LearnerGroupMember = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<LearnerGroupMember>() {}.type)
            _entity.learnerGroupMemberMCSN = 0
            _entity.learnerGroupMemberCSN = 0
            // The insert result is returned as the body, unlike the list and update endpoints,
            // which reply 204.
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: LearnerGroupMember = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<LearnerGroupMember>() {}.type)
            _entity.learnerGroupMemberMCSN = 0
            _entity.learnerGroupMemberCSN = 0
            // Same as insert, but through the suspending DAO call.
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<LearnerGroupMember> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<LearnerGroupMember>>() {}.type)
            // Each element's two sequence fields are zeroed before the whole list goes to the DAO
            // in one call.
            _entityList.forEach { _entity ->
                _entity.learnerGroupMemberMCSN = 0
                _entity.learnerGroupMemberCSN = 0
            }
            _dao.insertList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<LearnerGroupMember> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<LearnerGroupMember>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.learnerGroupMemberMCSN = 0
                _entity.learnerGroupMemberCSN = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupMemberDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: LearnerGroupMember = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<LearnerGroupMember>() {}.type)
            _entity.learnerGroupMemberMCSN = 0
            _entity.learnerGroupMemberCSN = 0
            // update returns nothing, so the reply is 204 with an empty body.
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("_ackLearnerGroupMemberReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // An absent header gives client 0 to every tracker row built below.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Maps each ack's epk and csn into a LearnerGroupMember_trk for this client with rx =
            // true; three acks give three tracker rows in a single call.
            _syncHelperFn(_db)._replaceLearnerGroupMember_trk(_ackList.map {
                LearnerGroupMember_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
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
            // Person acknowledgements go to the same sync helper's Person tracker method with the
            // same mapping: an ack with epk 5 and csn 9 from node 2 gives Person_trk(2, 5, 9, rx =
            // true).
            _syncHelperFn(_db)._replacePerson_trk(_ackList.map {
                Person_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
