/*
 * Registers HTTP endpoints that let a client repository reach the attendance-record DAO remotely.
 * Every handler first resolves the database for its call and then takes one of three paths. GET
 * queries go to the helper from _ktorHelperDaoFn with the caller's node id. POST writes decode a
 * Gson body and go to the DAO from _daoFn. Acknowledgement POSTs turn the body into tracker rows
 * for the helper from _syncHelperFn. Nothing is kept between calls: each request gets its own
 * database, DAO and Gson.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord_trk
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
 * Ktor route for ClazzLogAttendanceRecordDao under "ClazzLogAttendanceRecordDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackClazzLogAttendanceRecordReceived`, `_ackPersonReceived`.
 */
fun <T: DoorDatabase> Route.ClazzLogAttendanceRecordDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ClazzLogAttendanceRecordDao, _syncHelperFn: (T) -> ClazzLogAttendanceRecordDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ClazzLogAttendanceRecordDao_KtorHelper) {
    // Every endpoint path below is relative to this segment, for example GET
    // …/ClazzLogAttendanceRecordDao/findByUid?uid=12.
    route("ClazzLogAttendanceRecordDao") {
        get("findByUid") {
            // The database is resolved anew for each call from the type token, and the factory
            // functions are then applied to that instance.
            val _db: T = unwrappedDbOnCall(_typeToken)
            // A header such as x-nid: 5 gives clientId 5. A value that is not a decimal Int makes
            // toInt throw NumberFormatException before any query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogAttendanceRecordDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing uid becomes 0L and is still queried. A non-numeric uid throws from toLong.
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(uid, _clientId)
            // A null row is answered with 204 and an empty body rather than a JSON null, so a 204
            // here means no matching record.
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByClazzLogUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzLogAttendanceRecordDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzLogUid: Long = call.request.queryParameters["clazzLogUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByClazzLogUid(clazzLogUid, _clientId)
            // The list is sent as it is, so no matches give an empty JSON array rather than 204.
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogAttendanceRecordDao = _daoFn(_db)
            // Gson is taken from the call's Kodein container through a delegated property and is
            // looked up when the decode below first reads it.
            val _gson: Gson by _di.instance()
            // The body is received as raw text and decoded by Gson into a single record.
            val _entity: ClazzLogAttendanceRecord = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLogAttendanceRecord>() {}.type)
            // Both change sequence numbers are cleared before the write, so a client value is
            // never stored as it is. For example, a record arriving with master 17 and local 4 is
            // written with 0 and 0.
            _entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0
            _entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0
            // Whatever the DAO's insert returns is sent back as the response body.
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogAttendanceRecordDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzLogAttendanceRecord = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLogAttendanceRecord>() {}.type)
            _entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0
            _entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogAttendanceRecordDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The anonymous TypeToken subclass keeps the full List<ClazzLogAttendanceRecord> type,
            // so Gson builds records rather than generic maps for each element.
            val _entityList: List<ClazzLogAttendanceRecord> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzLogAttendanceRecord>>() {}.type)
            // Every element is reset, not only the first. An empty list passes through unchanged
            // and is still handed to the DAO.
            _entityList.forEach { _entity ->
                _entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0
                _entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)
            // Nothing is returned to the client, so 204 only confirms that insertList returned
            // without throwing.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogAttendanceRecordDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzLogAttendanceRecord> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzLogAttendanceRecord>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0
                _entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0
            }
            // Updates get the same reset as inserts, so an update also overwrites both change
            // sequence numbers with 0.
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogAttendanceRecordDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: ClazzLogAttendanceRecord = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzLogAttendanceRecord>() {}.type)
            _entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0
            _entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("insertListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogAttendanceRecordDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzLogAttendanceRecord> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzLogAttendanceRecord>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0
                _entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0
            }
            // The Array<Long> from the DAO goes back as a JSON array in the order the DAO produced
            // it.
            val _result = _dao.insertListAsync(_entityList)
            call.respond(_result)
        }
        post("updateListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzLogAttendanceRecordDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<ClazzLogAttendanceRecord> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzLogAttendanceRecord>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.clazzLogAttendanceRecordMasterChangeSeqNum = 0
                _entity.clazzLogAttendanceRecordLocalChangeSeqNum = 0
            }
            _dao.updateListAsync(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        // Records which attendance rows this client has confirmed receiving. The body is a JSON
        // list of EntityAck, and the DAO itself is not touched.
        post("_ackClazzLogAttendanceRecordReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // The node id becomes each tracker row's clientId, so acknowledgements sent without
            // the header are stored under clientId 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Each ack maps to exactly one tracker row. For example, {epk: 42, csn: 7} from x-nid
            // 9 becomes ClazzLogAttendanceRecord_trk(clientId = 9, epk = 42, csn = 7, rx = true).
            // An empty list is still passed on.
            _syncHelperFn(_db)._replaceClazzLogAttendanceRecord_trk(_ackList.map {
                ClazzLogAttendanceRecord_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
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
            // Person acknowledgements are accepted on this route too and become Person_trk rows by
            // the same one-to-one mapping.
            _syncHelperFn(_db)._replacePerson_trk(_ackList.map {
                Person_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
