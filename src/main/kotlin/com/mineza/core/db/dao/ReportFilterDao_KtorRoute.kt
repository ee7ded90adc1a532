/*
 * Serves ReportFilterDao over Ktor. Reads go to the helper DAO with the client id from the header.
 * The posted writes decode a JSON body with the Gson instance from the Kodein container, zero both
 * change sequence numbers and call the DAO. Four acknowledgement posts record receipt trackers for
 * ReportFilter and for Person, VerbEntity and ContentEntry, the entity types findByReportUid
 * joins. Each handler resolves the database for its own call and calls the matching factory, so
 * nothing is shared between requests.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ContentEntry_trk
import com.mineza.lib.db.entities.Person_trk
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilter_trk
import com.mineza.lib.db.entities.VerbEntity_trk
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

// Registers the ReportFilterDao HTTP routes under "ReportFilterDao": the queries (run for the client node named by
// the x-nid header), the writes (change sequence numbers reset) and the sync acknowledgements.
@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName", "PropertyName",
        "FunctionName", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
/**
 * The sync helper factory returns ReportFilterDao_SyncHelper, whose tracker methods the four
 * acknowledgement routes call; the other two factories feed the reads and the writes.
 */
public fun <T: DoorDatabase> Route.ReportFilterDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ReportFilterDao, _syncHelperFn: (T) -> ReportFilterDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ReportFilterDao_KtorHelper) {
    route("ReportFilterDao") {
        get("findByReportUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            // A non-numeric x-nid throws NumberFormatException rather than falling back to 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _reportUid = call.request.queryParameters["reportUid"]?.toLong() ?: 0L
            // A missing reportUid becomes 0 and is still queried.
            val _result = _ktorHelperDao.findByReportUid(_reportUid, _clientId)

            call.respond(_result)
        }

        // Decoded with a TypeToken for List<ReportFilter>, so each element becomes a ReportFilter
        // rather than a map.
        post("updateAsyncList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // The Gson delegate is resolved from the container the first time it is read, in the
            // decode below.
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<ReportFilter> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ReportFilter>>(){}.type)
            // The zeroing runs before the DAO call, so the DAO receives zero for both.
            _entityList.forEach {
                it.reportFilterMasterChangeSeqNum = 0
                it.reportFilterLocalChangeSeqNum = 0
            }
            _dao.updateAsyncList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        get("updateActiveByUid") {
            // A write reached by GET: it reads only query parameters, ignores x-nid and calls the
            // DAO rather than the helper.
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _holidayUid = call.request.queryParameters["holidayUid"]?.toLong() ?: 0L
            // String.toBoolean is true only for "true" in any case; active=1 gives false, and the
            // JDBC DAO then sets filterInactive to true.
            val _active = call.request.queryParameters["active"]?.toBoolean() ?: false
            _dao.updateActiveByUid(_holidayUid, _active)

            // The reply is 204 whether or not a row matched, so the caller cannot tell.
            call.respond(HttpStatusCode.NoContent, "")
        }

        get("findByUidLive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // The helper returns one nullable row here, so the response is the row at request
            // time, not a stream.
            val _result = _ktorHelperDao.findByUidLive(_uid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findAllLive") {
            // The database is resolved per call from the type token, and the helper is built from
            // it each time.
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.findAllLive(_clientId)

            // Sent as a list even when empty; there is no 204 branch here.
            call.respond(_result)
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: ReportFilter = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ReportFilter>() {}.type)
            // Client sequence numbers are discarded before the insert, as in every posted write
            // here.
            _entity.reportFilterMasterChangeSeqNum = 0
            _entity.reportFilterLocalChangeSeqNum = 0
            // Responds with the id that the DAO's insert returns.
            val _result = _dao.insert(_entity)

            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: ReportFilter = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ReportFilter>() {}.type)
            _entity.reportFilterMasterChangeSeqNum = 0
            _entity.reportFilterLocalChangeSeqNum = 0
            // Same as insert but calls the suspend variant; the JDBC DAO runs the same statement
            // either way.
            val _result = _dao.insertAsync(_entity)

            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<ReportFilter> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ReportFilter>>(){}.type)
            _entityList.forEach {
                it.reportFilterMasterChangeSeqNum = 0
                it.reportFilterLocalChangeSeqNum = 0
            }
            // An empty array decodes to an empty list and still reaches the DAO.
            _dao.insertList(_entityList)

            // List writes have no result, so the reply is 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<ReportFilter> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ReportFilter>>(){}.type)
            _entityList.forEach {
                it.reportFilterMasterChangeSeqNum = 0
                it.reportFilterLocalChangeSeqNum = 0
            }
            // The JDBC DAO applies the whole list in one transaction.
            _dao.updateList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: ReportFilter = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ReportFilter>() {}.type)
            _entity.reportFilterMasterChangeSeqNum = 0
            _entity.reportFilterLocalChangeSeqNum = 0
            // A single row goes through the DAO's update, which the JDBC DAO runs as a one-element
            // list.
            _dao.update(_entity)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("insertListAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<ReportFilter> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ReportFilter>>(){}.type)
            _entityList.forEach {
                it.reportFilterMasterChangeSeqNum = 0
                it.reportFilterLocalChangeSeqNum = 0
            }
            // Separate route for the suspend variant; the JDBC DAO forwards it to insertList.
            _dao.insertListAsync(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateListAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<ReportFilter> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ReportFilter>>(){}.type)
            _entityList.forEach {
                it.reportFilterMasterChangeSeqNum = 0
                it.reportFilterLocalChangeSeqNum = 0
            }
            // The JDBC DAO forwards this to updateList.
            _dao.updateListAsync(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Records that the node named by x-nid has received the listed Person rows; without the
        // header the trackers get clientId 0.
        post("_ackPersonReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker with rx = true: from x-nid 4, an ack with epk 9 and csn
            // 30 gives Person_trk(clientId = 4, epk = 9, csn = 30, rx = true).
            _syncHelper._replacePerson_trk(_ackList.map {
                Person_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackVerbEntityReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Same mapping as the Person acknowledgement, into VerbEntity_trk.
            _syncHelper._replaceVerbEntity_trk(_ackList.map {
                VerbEntity_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackContentEntryReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Same mapping into ContentEntry_trk; an empty ack list passes an empty list.
            _syncHelper._replaceContentEntry_trk(_ackList.map {
                ContentEntry_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackReportFilterReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Same mapping into ReportFilter_trk, for the rows of this DAO's own table.
            _syncHelper._replaceReportFilter_trk(_ackList.map {
                ReportFilter_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
