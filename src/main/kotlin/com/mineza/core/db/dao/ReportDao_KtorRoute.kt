/*
 * Serves ReportDao over Ktor routes. Every handler first resolves the database of type T for its
 * call from the type token and passes it to one of the three factory functions: the helper DAO for
 * reads, the DAO for writes, or the sync DAO for acknowledgements. Reads take their arguments from
 * query parameters, and writes and acknowledgements parse the request body as JSON with the Gson
 * instance taken from the application's Kodein container. Nothing is kept between requests, since
 * each handler calls its factory anew.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.core.db.UmAppDatabaseSyncDao
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.Report_trk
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
 * The HTTP routes of [ReportDao] under "ReportDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.ReportDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ReportDao, _syncHelperFn: (T) -> UmAppDatabaseSyncDao,
        _ktorHelperDaoFn: (T) -> ReportDao_KtorHelper) {
    route("ReportDao") {
        get("findAllActiveReportByUserAsc") {
            val _db = unwrappedDbOnCall(_typeToken)
            // String.toInt throws NumberFormatException for a header that is present but not a
            // decimal integer, so such a request fails instead of falling back to 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _loggedInPersonUid = call.request.queryParameters["loggedInPersonUid"]?.toLong() ?: 0L
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // With offset=20 and no limit the helper gets (20, Int.MAX_VALUE), so every row after
            // the first twenty is returned.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllActiveReportByUserAsc(_loggedInPersonUid, _offset, _limit, _clientId)
            // An empty list is still sent as a list; only the single-row queries below switch to
            // 204.
            call.respond(_result)
        }

        get("findAllActiveReportByUserDesc") {
            // Same parameter handling as the ascending query; only the helper method called
            // differs.
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _loggedInPersonUid = call.request.queryParameters["loggedInPersonUid"]?.toLong() ?: 0L
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllActiveReportByUserDesc(_loggedInPersonUid, _offset, _limit, _clientId)
            call.respond(_result)
        }

        get("findByUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(_entityUid, _clientId)
            // No row for the uid gives 204 No Content with an empty body rather than a JSON null.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByUidLive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // The helper returns one nullable row, so the response is the row as it is at request
            // time, not a stream of changes.
            val _result = _ktorHelperDao.findByUidLive(_uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findAllLive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Takes only the client id; there are no query parameters to parse.
            val _result = _ktorHelperDao.findAllLive(_clientId)
            call.respond(_result)
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // The Gson instance is a delegated property, resolved from the container when it is
            // first read on the next line.
            val _gson: Gson by _di.instance()
            // The body is read as text and decoded with a Gson TypeToken, so the concrete Report
            // type is kept at run time.
            val _entity: Report = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Report>() {}.type)
            // Both change sequence numbers are zeroed whatever the client sent, so no client-side
            // value reaches the DAO.
            _entity.reportMasterChangeSeqNum = 0
            _entity.reportLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // Responds with the value the DAO returns from the insert.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Report = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Report>() {}.type)
            _entity.reportMasterChangeSeqNum = 0
            _entity.reportLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // For a list, the anonymous TypeToken subclass keeps the element type, so each JSON
            // object becomes a Report rather than a map.
            val _entity: List<Report> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Report>>() {}.type)
            // Every posted row is reset before the single DAO call, and an empty array reaches
            // insertList as an empty list.
            _entity.forEach {
                it.reportMasterChangeSeqNum = 0
                it.reportLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            // List writes return nothing, so the reply is 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<Report> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Report>>() {}.type)
            _entity.forEach {
                // The reset applies to updates too, so an update also passes zero for both
                // sequence numbers.
                it.reportMasterChangeSeqNum = 0
                it.reportLocalChangeSeqNum = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Report = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Report>() {}.type)
            _entity.reportMasterChangeSeqNum = 0
            _entity.reportLocalChangeSeqNum = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Report = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Report>() {}.type)
            _entity.reportMasterChangeSeqNum = 0
            _entity.reportLocalChangeSeqNum = 0
            _dao.updateAsync(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Records that the client named by x-nid has received the listed Report rows.
        post("_ackReportReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each acknowledgement becomes one tracker: from x-nid 3, an ack with epk 5 and csn 12
            // gives Report_trk(clientId = 3, epk = 5, csn = 12, rx = true), and an empty ack list
            // passes an empty list.
            _syncHelper._replaceReport_trk(_ackList.map {
                Report_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
