/*
 * Registers HTTP endpoints that turn query parameters or a JSON body into calls on three
 * per-database objects: the query helper for GET reads, the DAO for POST writes and the sync
 * helper for acknowledgements. Each handler fetches the database for its own call and builds the
 * object it needs from the matching factory argument, so nothing is kept between requests. Gson is
 * looked up from the call's Kodein container. A non-numeric `x-nid` header or numeric query
 * parameter makes toInt or toLong throw before any database work.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroup_trk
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
 * Ktor route for LearnerGroupDao under "LearnerGroupDao": the queries that the client repository requests, each
 * run through the query helper for the client node in `x-nid` (0 when absent: no filter); inserts
 * and updates through the DAO, the received entities' change sequence numbers reset to 0; and the
 * acknowledgements of rows received (a JSON list of [EntityAck]), stored through the sync helper as
 * that client's tracker rows: `_ackLearnerGroupReceived`.
 */
fun <T: DoorDatabase> Route.LearnerGroupDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> LearnerGroupDao, _syncHelperFn: (T) -> LearnerGroupDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> LearnerGroupDao_KtorHelper) {
    route("LearnerGroupDao") {
        get("findGroupsForEntryAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: LearnerGroupDao_KtorHelper = _ktorHelperDaoFn(_db)
            val contentEntryUid: Long = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            val offset: Int = call.request.queryParameters["offset"]?.toInt() ?: 0
            // Without a limit parameter the page runs from offset to the end of the result; for
            // example offset=40&limit=20 asks the helper for at most 20 rows after skipping 40.
            val limit: Int = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            // The DAO method returns a DataSource.Factory, so the route calls the helper's list
            // form with an explicit offset and limit instead.
            val _result = _ktorHelperDao.findGroupsForEntryAsync(contentEntryUid, offset, limit, _clientId)
            call.respond(_result)
        }
        get("findGroupListForEntry") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: LearnerGroupDao_KtorHelper = _ktorHelperDaoFn(_db)
            val contentEntryUid: Long = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findGroupListForEntry(contentEntryUid, _clientId)
            // The whole list for the entry in one response, with no paging parameters.
            call.respond(_result)
        }
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupDao = _daoFn(_db)
            // Delegated with by, so Gson is resolved from the container only when fromJson first
            // reads it.
            val _gson: Gson by _di.instance()
            // A missing body gives Gson a null string, Gson then returns null, and the non-null
            // declared type makes Kotlin throw before the DAO is called.
            val _entity: LearnerGroup = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<LearnerGroup>() {}.type)
            _entity.learnerGroupMCSN = 0
            _entity.learnerGroupCSN = 0
            // Both sequence fields are already 0 here; the value insert returns is sent back as
            // the response body.
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: LearnerGroup = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<LearnerGroup>() {}.type)
            _entity.learnerGroupMCSN = 0
            _entity.learnerGroupCSN = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<LearnerGroup> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<LearnerGroup>>() {}.type)
            // Every entity in the list is reset, not only the first; an empty list reaches
            // insertList unchanged.
            _entityList.forEach { _entity ->
                _entity.learnerGroupMCSN = 0
                _entity.learnerGroupCSN = 0
            }
            _dao.insertList(_entityList)
            // List writes and updates send the caller nothing but a 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList: List<LearnerGroup> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<LearnerGroup>>() {}.type)
            _entityList.forEach { _entity ->
                _entity.learnerGroupMCSN = 0
                _entity.learnerGroupCSN = 0
            }
            _dao.updateList(_entityList)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: LearnerGroupDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: LearnerGroup = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<LearnerGroup>() {}.type)
            _entity.learnerGroupMCSN = 0
            _entity.learnerGroupCSN = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }
        post("_ackLearnerGroupReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            // Each acknowledgement becomes one tracker row for the calling client with rx set to
            // true: an ack with epk 7 and csn 3 from node 12 becomes LearnerGroup_trk(12, 7, 3, rx
            // = true). An empty list still calls the sync helper.
            _syncHelperFn(_db)._replaceLearnerGroup_trk(_ackList.map {
                LearnerGroup_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
