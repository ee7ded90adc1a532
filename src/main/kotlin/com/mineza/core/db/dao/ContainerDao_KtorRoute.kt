/*
 * Registers Ktor GET and POST handlers under a ContainerDao route for any DoorDatabase type T.
 * Each handler first resolves the database for its call through unwrappedDbOnCall with _typeToken.
 * It then picks a collaborator from one of the three functions passed in: _ktorHelperDaoFn for
 * reads, _daoFn for writes and _syncHelperFn for acknowledgements. Reads answer with the query
 * result. Writes parse the request body with the Gson instance bound in the call's Kodein
 * container.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.Container_trk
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
 * The HTTP routes of [ContainerDao] under "ContainerDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.ContainerDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ContainerDao, _syncHelperFn: (T) -> ContainerDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ContainerDao_KtorHelper) {
    route("ContainerDao") {
        get("getMostRecentDownloadedContainerForContentEntryAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            // A header that is present but not a number makes toInt throw, so the handler fails
            // rather than falling back to 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // The parameter "?contentEntry=42" gives 42L, and no parameter gives 0L. A non-numeric
            // value throws in toLong, as the header does.
            val _contentEntry = call.request.queryParameters["contentEntry"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getMostRecentDownloadedContainerForContentEntryAsync(_contentEntry, _clientId)
            // When a nullable query finds nothing, the route answers 204 with an empty body
            // instead of a JSON null, so the client learns of the missing row from the status.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("getMostRecentContainerForContentEntry") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _contentEntry = call.request.queryParameters["contentEntry"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getMostRecentContainerForContentEntry(_contentEntry, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("getMostRecentContainerForContentEntryLive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _contentEntry = call.request.queryParameters["contentEntry"]?.toLong() ?: 0L
            // The helper's form of this query returns a plain Container?, not live data, so this
            // route answers once with the value current at request time.
            val _result = _ktorHelperDao.getMostRecentContainerForContentEntryLive(_contentEntry, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(_uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findRecentContainerToBeMonitoredWithEntriesUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // getAll collects every repeated parameter. For example,
            // "?contentEntries=1&contentEntries=2" becomes [1L, 2L]. With none, the helper gets an
            // empty list.
            val _contentEntries = call.request.queryParameters.getAll("contentEntries")?.map { it.toLong() } ?: listOf()
            val _result = _ktorHelperDao.findRecentContainerToBeMonitoredWithEntriesUid(_contentEntries, _clientId)
            // List queries answer with the list even when it is empty; only the nullable queries
            // use 204.
            call.respond(_result)
        }

        get("findFilesByContentEntryUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findFilesByContentEntryUid(_contentEntryUid, _clientId)
            call.respond(_result)
        }

        get("findAllPublikContainers") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // The client id is the only input here, because the query takes no parameters.
            val _result = _ktorHelperDao.findAllPublikContainers(_clientId)
            call.respond(_result)
        }

        get("findByUidAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _containerUid = call.request.queryParameters["containerUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_containerUid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findAllWithId") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _containerUid = call.request.queryParameters["containerUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllWithId(_containerUid, _clientId)
            call.respond(_result)
        }

        get("findKhanContainers") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.findKhanContainers(_clientId)
            call.respond(_result)
        }

        get("getMostRecentContainerForContentEntryAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _contentEntry = call.request.queryParameters["contentEntry"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getMostRecentContainerForContentEntryAsync(_contentEntry, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        // Writes go through the DAO from _daoFn and never read x-nid, so they are not scoped to a
        // client node.
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // The Gson delegate is resolved from the call's DI container when _gson is first read,
            // in the fromJson call below.
            val _gson: Gson by _di.instance()
            // The whole body is read as text and parsed as one Container. The anonymous TypeToken
            // subclass keeps the type argument available to Gson at runtime.
            val _entity: Container = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Container>() {}.type)
            // Both sequence fields are zeroed on the parsed object itself, so whatever numbers the
            // client sent never reach the DAO.
            _entity.cntMasterCsn = 0
            _entity.cntLocalCsn = 0
            val _result = _dao.insert(_entity)
            // Whatever insert returns becomes the response body.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Container = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Container>() {}.type)
            _entity.cntMasterCsn = 0
            _entity.cntLocalCsn = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        // For lists, the TypeToken keeps List<Container> intact, so Gson builds Container objects
        // rather than generic maps.
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<Container> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Container>>() {}.type)
            // Each element is reset in place. An empty list resets nothing and is still passed to
            // insertList.
            _entity.forEach {
                it.cntMasterCsn = 0
                it.cntLocalCsn = 0
            }
            _dao.insertList(_entity)
            // insertList, updateList and update return nothing to the client but 204.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<Container> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Container>>() {}.type)
            _entity.forEach {
                it.cntMasterCsn = 0
                it.cntLocalCsn = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Container = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Container>() {}.type)
            _entity.cntMasterCsn = 0
            _entity.cntLocalCsn = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Only the sync helper is used, and the acknowledged rows themselves are not touched. For
        // example, with x-nid 7 and an ack of epk 12 and csn 3, one Container_trk(clientId 7, epk
        // 12, csn 3, rx true) is stored. Without the header, trackers are stored under client 0.
        post("_ackContainerReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContainer_trk(_ackList.map {
                Container_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
