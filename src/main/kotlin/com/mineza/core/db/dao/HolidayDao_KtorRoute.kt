/*
 * Registers one GET endpoint per query and one POST endpoint per write under HolidayDao, plus the
 * acknowledgement endpoint. Each handler opens the database for the call and builds the DAO, query
 * helper or sync helper through the factory function passed in. It then answers at once, and
 * nothing is kept between calls. Query parameters and request bodies are parsed inside each
 * handler. For bodies, Gson is taken from the call's DI container.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.Holiday_trk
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
 * Ktor route for HolidayDao under "HolidayDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackHolidayReceived`.
 */
fun <T: DoorDatabase> Route.HolidayDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> HolidayDao, _syncHelperFn: (T) -> HolidayDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> HolidayDao_KtorHelper) {
    route("HolidayDao") {
        get("findByHolidayCalendaUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            // A header that is not a number makes toInt throw NumberFormatException, before any
            // query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: HolidayDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing holidayCalendarUid becomes 0L and the query still runs with it. A value
            // that is not a number throws from toLong.
            val holidayCalendarUid: Long = call.request.queryParameters["holidayCalendarUid"]?.toLong() ?: 0L
            // The node id goes to the helper as its last argument. This handler does no filtering
            // of its own.
            val _result = _ktorHelperDao.findByHolidayCalendaUid(holidayCalendarUid, _clientId)
            call.respond(_result)
        }
        get("findByHolidayCalendaUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: HolidayDao_KtorHelper = _ktorHelperDaoFn(_db)
            val holidayCalendarUid: Long = call.request.queryParameters["holidayCalendarUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByHolidayCalendaUidAsync(holidayCalendarUid, _clientId)
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            // Gson is resolved lazily from the DI container, on first use inside fromJson below.
            val _gson: Gson by _di.instance()
            // The body is read as a string and decoded as one Holiday. A missing or empty body
            // gives Gson nothing to decode, and the null result fails against the non-null Holiday
            // type before the DAO is reached.
            val _entity: Holiday = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Holiday>() {}.type)
            // Both numbers are set to 0 on the decoded object before the DAO call, so any values
            // the client sent are not stored.
            _entity.holMasterCsn = 0
            _entity.holLocalCsn = 0
            val _result = _dao.insert(_entity)
            // Answers with the value that insert returns, as the response body.
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Holiday = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Holiday>() {}.type)
            _entity.holMasterCsn = 0
            _entity.holLocalCsn = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Holiday> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Holiday>>() {}.type)
            // Every entity in the list gets the same reset. An empty list is passed to the DAO as
            // it is.
            _entityList.forEach { _entity ->
                _entity.holMasterCsn = 0
                _entity.holLocalCsn = 0
            }
            _dao.insertList(_entityList)
            // List writes answer 204 No Content with an empty body instead of a result.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Holiday> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Holiday>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.holMasterCsn = 0
                _entity.holLocalCsn = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Holiday = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Holiday>() {}.type)
            _entity.holMasterCsn = 0
            _entity.holLocalCsn = 0
            // Takes the same single-entity body as insert but returns no result, only 204.
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Holiday = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Holiday>() {}.type)
            _entity.holMasterCsn = 0
            _entity.holLocalCsn = 0
            _dao.updateAsync(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("insertListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Holiday> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Holiday>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.holMasterCsn = 0
                _entity.holLocalCsn = 0
            }
            _dao.insertListAsync(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: HolidayDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<Holiday> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Holiday>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.holMasterCsn = 0
                _entity.holLocalCsn = 0
            }
            _dao.updateListAsync(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("_ackHolidayReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // The node id comes from x-nid, as in the queries. Without the header, the
            // acknowledgements are stored under clientId 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Each ack becomes one tracker row marked rx. For example, node 5 acknowledging epk 42
            // at csn 7 gives Holiday_trk(clientId 5, epk 42, csn 7, rx true). The whole list is
            // handed over in a single call.
            _syncHelperFn(_db)._replaceHoliday_trk(_ackList.map {
                Holiday_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
