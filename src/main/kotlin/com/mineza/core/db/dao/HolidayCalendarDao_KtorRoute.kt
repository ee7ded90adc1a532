/*
 * Serves HolidayCalendarDao over HTTP under one route. GET handlers read x-nid and their query
 * parameters, call the matching HolidayCalendarDao_KtorHelper method with that client id, and
 * respond with the result, or with 204 for a missing single row. POST write handlers parse the
 * JSON body with Gson from Kodein, zero both calendar change sequence numbers and call the DAO
 * from _daoFn. The acknowledgement handler turns the received list into tracker rows through the
 * helper from _syncHelperFn. Every handler resolves its database per call, so requests share no
 * state.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk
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
 * Ktor route for HolidayCalendarDao under "HolidayCalendarDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackHolidayCalendarReceived`.
 */
fun <T: DoorDatabase> Route.HolidayCalendarDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> HolidayCalendarDao, _syncHelperFn: (T) -> HolidayCalendarDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> HolidayCalendarDao_KtorHelper) {
    // Endpoint paths are relative to the enclosing Route, e.g. GET
    // <parent>/HolidayCalendarDao/findByUid?uid=7.
    route("HolidayCalendarDao") {
        get("findAllHolidaysWithEntriesCount") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            // A missing header gives client id 0; a non-numeric one makes toInt throw a
            // NumberFormatException before any query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: HolidayCalendarDao_KtorHelper = _ktorHelperDaoFn(_db)
            // The paging defaults cover the whole list: with no parameters the helper gets offset
            // 0 and limit Int.MAX_VALUE, while ?offset=20&limit=10 passes 20 and 10.
            val offset: Int = call.request.queryParameters["offset"]?.toInt() ?: 0
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllHolidaysWithEntriesCount(offset, limit, _clientId)
            call.respond(_result)
        }
        get("findAllHolidaysLiveData") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: HolidayCalendarDao_KtorHelper = _ktorHelperDaoFn(_db)
            // The helper returns a plain List, so the client gets the calendars as they are at
            // request time, not a live stream.
            val _result = _ktorHelperDao.findAllHolidaysLiveData(_clientId)
            call.respond(_result)
        }
        get("findByUidLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: HolidayCalendarDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing uid is sent to the helper as 0L.
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidLive(uid, _clientId)
            // A null row is answered with 204 and an empty body, so the client can tell "not
            // found" apart from a JSON object.
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        get("findByUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: HolidayCalendarDao_KtorHelper = _ktorHelperDaoFn(_db)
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
            val _ktorHelperDao: HolidayCalendarDao_KtorHelper = _ktorHelperDaoFn(_db)
            val uid: Long = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            } else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }
        // Writes go through the DAO, not the query helper, and read no x-nid header.
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayCalendarDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The whole body is read as text and parsed into a HolidayCalendar through an
            // anonymous TypeToken subclass that keeps the type for Gson.
            val _entity: HolidayCalendar = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<HolidayCalendar>() {}.type)
            // Both sequence numbers are set to 0 whatever the client sent, e.g. a body with
            // umCalendarMasterChangeSeqNum 40 reaches the DAO with 0.
            _entity.umCalendarMasterChangeSeqNum = 0
            _entity.umCalendarLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // The Long returned by insert is the response body.
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayCalendarDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: HolidayCalendar = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<HolidayCalendar>() {}.type)
            _entity.umCalendarMasterChangeSeqNum = 0
            _entity.umCalendarLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayCalendarDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<HolidayCalendar> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<HolidayCalendar>>() {}.type)
            // Every element is cleared before the single insertList call.
            _entityList.forEach { _entity ->
                _entity.umCalendarMasterChangeSeqNum = 0
                _entity.umCalendarLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)
            // A list write returns nothing, so the answer is 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayCalendarDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<HolidayCalendar> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<HolidayCalendar>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.umCalendarMasterChangeSeqNum = 0
                _entity.umCalendarLocalChangeSeqNum = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayCalendarDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: HolidayCalendar = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<HolidayCalendar>() {}.type)
            _entity.umCalendarMasterChangeSeqNum = 0
            _entity.umCalendarLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        // updateAsync clears the sequence numbers like the other writes before the DAO call.
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayCalendarDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: HolidayCalendar = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<HolidayCalendar>() {}.type)
            _entity.umCalendarMasterChangeSeqNum = 0
            _entity.umCalendarLocalChangeSeqNum = 0
            // The Int returned by updateAsync is sent back as the body, unlike update, which
            // answers 204.
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }
        // replaceList gets the same clearing as the other list writes before the DAO call.
        post("replaceList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayCalendarDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<HolidayCalendar> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<HolidayCalendar>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.umCalendarMasterChangeSeqNum = 0
                _entity.umCalendarLocalChangeSeqNum = 0
            }
            _dao.replaceList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("_ackHolidayCalendarReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // The acknowledging node comes from x-nid, defaulting to 0, and is written into every
            // tracker row.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Each ack becomes one tracker row marked received, and all rows are stored in one
            // call. For example, from x-nid 42 the ack {epk 5, csn 12} is stored as
            // HolidayCalendar_trk(clientId 42, epk 5, csn 12, rx true).
            _syncHelperFn(_db)._replaceHolidayCalendar_trk(_ackList.map {
                HolidayCalendar_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            // The client gets 204 with an empty body once the tracker rows are stored.
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
