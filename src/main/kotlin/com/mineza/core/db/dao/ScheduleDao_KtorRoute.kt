/*
 * Registers the Schedule HTTP endpoints in Ktor. Each handler first unwraps the database for the
 * call through _typeToken, then passes it to one of the three factory functions to get the object
 * it needs. GET handlers read query parameters and send the helper's result as the response body.
 * POST handlers parse a JSON body with the Gson instance from Kodein, zero the change sequence
 * numbers and write through ScheduleDao. The acknowledgement handler turns its body into tracker
 * rows. No state is kept between calls beyond what the database holds.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.Schedule_trk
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
 * Ktor route for ScheduleDao under "ScheduleDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackScheduleReceived`.
 */
fun <T: DoorDatabase> Route.ScheduleDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ScheduleDao, _syncHelperFn: (T) -> ScheduleDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ScheduleDao_KtorHelper) {
    // Every path below is relative to this segment, for example GET ScheduleDao/findByUid?uid=5
    // with the header x-nid: 12.
    route("ScheduleDao") {
        get("findByUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            // String.toInt throws NumberFormatException for a non-numeric header, so such a
            // request fails before any query runs. The same holds for the numeric query parameters
            // below.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ScheduleDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing uid becomes 0L and is still passed to the helper.
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                // A null result is answered with 204 and an empty body instead of a serialized
                // null.
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ScheduleDao_KtorHelper = _ktorHelperDaoFn(_db)
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findAllSchedulesByClazzUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ScheduleDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val offset: Int = call.request.queryParameters["offset"]?.toInt() ?: 0
            // Without limit the value passed is Int.MAX_VALUE, and without offset it is 0, so a
            // bare call asks for the whole list from the start. offset=10&limit=5 passes offset 10
            // and limit 5.
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            // The helper takes offset before limit, the reverse of the LIMIT ? OFFSET ? order in
            // SalePaymentDao_JdbcKt.
            val _result = _ktorHelperDao.findAllSchedulesByClazzUid(clazzUid, offset, limit, _clientId)
            call.respond(_result)
        }
        get("findAllSchedulesByClazzUidAsList") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ScheduleDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllSchedulesByClazzUidAsList(clazzUid, _clientId)
            call.respond(_result)
        }
        get("findAllSchedulesByClazzUidAsLiveList") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ScheduleDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            // The live variant is served as a plain list, read once per request; this response
            // carries no later changes.
            val _result = _ktorHelperDao.findAllSchedulesByClazzUidAsLiveList(clazzUid, _clientId)
            call.respond(_result)
        }
        get("findAllSchedulesByClazzUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ScheduleDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzUid: Long = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllSchedulesByClazzUidAsync(clazzUid, _clientId)
            call.respond(_result)
        }
        post("insert") {
            // di() gives the application's Kodein container. Gson is resolved from it lazily, when
            // fromJson first uses it.
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The body is read as one String, and the anonymous TypeToken subclass keeps the full
            // generic type for Gson.
            val _entity: Schedule = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Schedule>() {}.type)
            // Both change sequence numbers are zeroed before the write, so whatever values the
            // client sent are never stored. Every write handler below does the same to each
            // entity.
            _entity.scheduleMasterChangeSeqNum = 0
            _entity.scheduleLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // Responds with the Long that insert returns.
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Schedule = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Schedule>() {}.type)
            _entity.scheduleMasterChangeSeqNum = 0
            _entity.scheduleLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Schedule> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Schedule>>() {}.type)
            // Every element is zeroed before the single insertList call.
            _entityList.forEach { _entity ->
                _entity.scheduleMasterChangeSeqNum = 0
                _entity.scheduleLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)
            // List writes return nothing, so the handler answers 204 once insertList returns.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Schedule> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Schedule>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.scheduleMasterChangeSeqNum = 0
                _entity.scheduleLocalChangeSeqNum = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Schedule = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Schedule>() {}.type)
            _entity.scheduleMasterChangeSeqNum = 0
            _entity.scheduleLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Schedule = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Schedule>() {}.type)
            _entity.scheduleMasterChangeSeqNum = 0
            _entity.scheduleLocalChangeSeqNum = 0
            // Responds with the Int that updateAsync returns.
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }
        // insertListAsync and updateListAsync repeat the list handlers above but call the suspend
        // DAO methods.
        post("insertListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Schedule> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Schedule>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.scheduleMasterChangeSeqNum = 0
                _entity.scheduleLocalChangeSeqNum = 0
            }
            _dao.insertListAsync(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ScheduleDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Schedule> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Schedule>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.scheduleMasterChangeSeqNum = 0
                _entity.scheduleLocalChangeSeqNum = 0
            }
            _dao.updateListAsync(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("_ackScheduleReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // This client id decides whose tracker rows are written; without the header they are
            // stored for client 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Each acknowledgement becomes one Schedule_trk marked rx = true. For example, an ack
            // with epk 7 and csn 3 from x-nid 12 gives Schedule_trk(clientId = 12, epk = 7, csn =
            // 3, rx = true). The whole list goes to _replaceSchedule_trk in one call, and _daoFn
            // is not used here.
            _syncHelperFn(_db)._replaceSchedule_trk(_ackList.map {
                Schedule_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
