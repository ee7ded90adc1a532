/*
 * Exposes the class-log DAO over HTTP for a client repository. Each request first resolves the
 * database for its call. GET handlers parse typed query parameters and pass them, plus the node id
 * from x-nid, to the helper from _ktorHelperDaoFn. POST handlers decode a Gson body, zero the
 * change sequence fields and write through the DAO from _daoFn. The acknowledgement handler stores
 * tracker rows through _syncHelperFn. Null results become 204, and other results are sent as the
 * response body.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLog_trk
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
 * Ktor route for ClazzLogDao under "ClazzLogDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackClazzLogReceived`.
 */
fun <T: DoorDatabase> Route.ClazzLogDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ClazzLogDao, _syncHelperFn: (T) -> ClazzLogDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ClazzLogDao_KtorHelper) {
    // All paths below hang off this segment, for example GET
    // …/ClazzLogDao/findByClazzUidAsync?clazzUid=3&excludeStatus=1.
    route("ClazzLogDao") {
        get("findByUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            // Missing header means clientId 0. A non-numeric value makes toInt throw before the
            // helper is even built.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            // An absent uid is queried as 0L rather than rejected.
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // Behaves exactly like findByUid for the client. It differs only in suspending while
            // the helper runs.
            val _result = _ktorHelperDao.findByUidAsync(uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByUidLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // The helper returns a single nullable row, not live data, so this endpoint answers
            // once with the current value instead of streaming changes.
            val _result = _ktorHelperDao.findByUidLive(uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByClazzUidAsFactory") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val excludeStatus: Int = call.request.queryParameters["excludeStatus"]?.toInt() ?: 0
            // Without paging parameters the defaults are offset 0 and limit Int.MAX_VALUE, so the
            // helper is asked for every row from the start. With offset=20&limit=10 it is asked
            // for at most 10 rows starting at row 20.
            val offset: Int = call.request.queryParameters["offset"]?.toInt() ?: 0
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            // The paging factory of ClazzLogDao is replaced here by the helper's offset and limit
            // query, so each HTTP call returns one page as a list.
            val _result = _ktorHelperDao.findByClazzUidAsFactory(clazzUid, excludeStatus, offset, limit, _clientId)
            call.respond(_result)
        }
        get("findByClazzUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val excludeStatus: Int = call.request.queryParameters["excludeStatus"]?.toInt() ?: 0
            val _result = _ktorHelperDao.findByClazzUidAsync(clazzUid, excludeStatus, _clientId)
            // A null list is answered with 204, while a non-null empty list is sent as [].
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByClazzUidWithinTimeRangeAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            // With both bounds absent, fromTime and toTime are both 0L and are passed on as that
            // range.
            val fromTime: Long = call.request.queryParameters["fromTime"]?.toLong() ?: 0L
            val toTime: Long = call.request.queryParameters["toTime"]?.toLong() ?: 0L
            val excludeStatusFilter: Int = call.request.queryParameters["excludeStatusFilter"]?.toInt() ?: 0
            // Here a missing limit defaults to 0, not Int.MAX_VALUE as in findByClazzUidAsFactory,
            // and the 0 reaches the helper unchanged.
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: 0
            val _result = _ktorHelperDao.findByClazzUidWithinTimeRangeAsync(clazzUid, fromTime, toTime, excludeStatusFilter, limit, _clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByClazzUidWithinTimeRange") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val fromTime: Long = call.request.queryParameters["fromTime"]?.toLong() ?: 0L
            val toTime: Long = call.request.queryParameters["toTime"]?.toLong() ?: 0L
            val excludeStatusFilter: Int = call.request.queryParameters["excludeStatusFilter"]?.toInt() ?: 0
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: 0
            val _result = _ktorHelperDao.findByClazzUidWithinTimeRange(clazzUid, fromTime, toTime, excludeStatusFilter, limit, _clientId)
            // The list is sent even when empty, unlike the Async variant, whose helper may return
            // null.
            call.respond(_result)
        }
        get("findByClazzUidWithinTimeRangeLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val fromTime: Long = call.request.queryParameters["fromTime"]?.toLong() ?: 0L
            val toTime: Long = call.request.queryParameters["toTime"]?.toLong() ?: 0L
            // This endpoint reads statusFilter, not excludeStatusFilter, and a missing value
            // becomes 0.
            val statusFilter: Int = call.request.queryParameters["statusFilter"]?.toInt() ?: 0
            val _result = _ktorHelperDao.findByClazzUidWithinTimeRangeLive(clazzUid, fromTime, toTime, statusFilter, _clientId)
            // The helper returns a plain list, so the caller gets the rows in range at the moment
            // of the request rather than an observable.
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzLog = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLog>() {}.type)
            // Both sequence fields are zeroed before writing, so a ClazzLog sent with clazzLogMSQN
            // 12 and clazzLogLCSN 3 is inserted with 0 and 0.
            _entity.clazzLogMSQN = 0
            _entity.clazzLogLCSN = 0
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzLog = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLog>() {}.type)
            _entity.clazzLogMSQN = 0
            _entity.clazzLogLCSN = 0
            val _result = _dao.insertAsync(_entity)
            // The nullable Long from insertAsync is sent when present. A null is answered with 204
            // No Content.
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzLog> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzLog>>() {}.type)
            // Every decoded element gets the reset before the batch insert, and an empty list is
            // still handed to insertList.
            _entityList.forEach { _entity ->
                _entity.clazzLogMSQN = 0
                _entity.clazzLogLCSN = 0
            }
            _dao.insertList(_entityList)
            // The batch write returns nothing, so 204 only signals that insertList returned
            // without throwing.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzLog> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzLog>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.clazzLogMSQN = 0
                _entity.clazzLogLCSN = 0
            }
            // Updates clear the same two fields, so any update written here carries 0 in both
            // sequence numbers.
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzLog = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLog>() {}.type)
            _entity.clazzLogMSQN = 0
            _entity.clazzLogLCSN = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzLog = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLog>() {}.type)
            _entity.clazzLogMSQN = 0
            _entity.clazzLogLCSN = 0
            // Same path as update but suspending, and it gives the same 204 on return.
            _dao.updateAsync(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("replace") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzLog = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLog>() {}.type)
            _entity.clazzLogMSQN = 0
            _entity.clazzLogLCSN = 0
            // The Long returned by replace is written back as the response body.
            val _result = _dao.replace(_entity)
            call.respond(_result)
        }
        post("_ackClazzLogReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // The requesting node's id becomes the clientId of every tracker row created below, or
            // 0 without the header.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // One tracker row per ack. For example, {epk: 55, csn: 2} from x-nid 4 becomes
            // ClazzLog_trk(clientId = 4, epk = 55, csn = 2, rx = true), which the sync helper then
            // stores.
            _syncHelperFn(_db)._replaceClazzLog_trk(_ackList.map {
                ClazzLog_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
