/*
 * Mounts a "ClazzWorkContentJoinDao" route on a Ktor Route and serves each DAO operation as a GET
 * or POST endpoint beneath it. Every handler resolves the database for the current call, builds
 * the DAO, ktor helper or sync helper from it through the factory lambdas passed in, and reads its
 * arguments from query parameters or a JSON body parsed with the Gson instance from Kodein.
 * Queries that need the caller's node id (the x-nid header) go through the ktor helper, while the
 * insert, update and update-style GET endpoints call the DAO directly after clearing the two CSN
 * fields. The _ack endpoints turn a list of EntityAck into tracker rows for five entity types and
 * pass them to the sync helper. Handlers share nothing but the database, so they can be called in
 * any order.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntry_trk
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
 * Registers the HTTP endpoints of ClazzWorkContentJoinDao. Queries go to the DAO or its
 * ktor helper, and the acknowledgement endpoints update tracker entities through the sync helper.
 */
fun <T: DoorDatabase> Route.ClazzWorkContentJoinDao_KtorRoute(
        `_typeToken`: TypeToken<T>,
        `_daoFn`: (T) -> ClazzWorkContentJoinDao,
        `_syncHelperFn`: (T) -> ClazzWorkContentJoinDao_SyncHelper,
        `_ktorHelperDaoFn`: (T) -> ClazzWorkContentJoinDao_KtorHelper
        ) {
    // Every endpoint below is nested under this segment, so a client calls paths such as
    // ClazzWorkContentJoinDao/findByUidAsync relative to where this Route is mounted.
    route("ClazzWorkContentJoinDao") {
        get("findByUidAsync") {
            val _di = di()
            // The database is resolved per request through the type token rather than captured at
            // registration, so each call works against whatever database unwrappedDbOnCall yields
            // for it.
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Kodein's by-delegate resolves Gson lazily, only when the property is first read.
            val _gson: Gson by _di.instance()
            // A missing x-nid header falls back to client id 0; a non-numeric value makes toInt
            // throw and the request fails.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzWorkContentJoinDao_KtorHelper = _ktorHelperDaoFn(_db)
            // An absent parameter becomes 0L, so the lookup runs for uid 0 rather than being
            // rejected.
            val clazzWorkContentJoinUid = call.request.queryParameters["clazzWorkContentJoinUid"]
                    ?.toLong() ?: 0L
            // Unlike the direct DAO calls, the ktor helper also receives the client id alongside
            // the uid.
            val _result: ClazzWorkContentJoin? = _ktorHelperDao.findByUidAsync(clazzWorkContentJoinUid
                    , _clientId)
            // A null result is answered with 204 No Content and an empty body instead of a JSON
            // null, so clients must read 204 as "not found".
            if(_result != null) {
                call.respond(_result)
            }else {
                // The status has to be set before respond, because respond sends the response and
                // commits its status.
                call.response.status(HttpStatusCode.NoContent)
                    call.respond(
                            "")
            }
        }

        get("deactivateJoin") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val clazzWorkContentJoinUid = call.request.queryParameters["clazzWorkContentJoinUid"]
                    ?.toLong() ?: 0L
            // This GET goes straight to the DAO without a client id, and the DAO's return value
            // becomes the response body as-is.
            val _result = _dao.deactivateJoin(clazzWorkContentJoinUid)
                call.respond(
                        _result)
        }

        get("findAllContentByClazzWorkUidAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzWorkContentJoinDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzWorkUid = call.request.queryParameters["clazzWorkUid"]
                    ?.toLong() ?: 0L
            val personUid = call.request.queryParameters["personUid"]
                    ?.toLong() ?: 0L
            // Both uids default to 0L when missing, and the helper's result is sent unchanged,
            // with no special case for an empty result.
            val _result = _ktorHelperDao.findAllContentByClazzWorkUidAsync(clazzWorkUid
                    , personUid, _clientId)
                call.respond(
                        _result)
        }

        get("findAllContentByClazzWorkUidDF") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ClazzWorkContentJoinDao_KtorHelper = _ktorHelperDaoFn(_db)
            val clazzWorkUid = call.request.queryParameters["clazzWorkUid"]
                    ?.toLong() ?: 0L
            val personUid = call.request.queryParameters["personUid"]
                    ?.toLong() ?: 0L
            // Paging defaults to the start of the results when offset is absent.
            val offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // With no limit given, Int.MAX_VALUE is passed, so a request such as offset=20 alone
            // asks the helper for everything from position 20 onward.
            val limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllContentByClazzWorkUidDF(clazzWorkUid
                    , personUid, offset, limit, _clientId)
                call.respond(
                        _result)
        }

        get("updateInActiveByClazzWorkQuestionUid") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val uid = call.request.queryParameters["uid"]
                    ?.toLong() ?: 0L
            // Kotlin's toBoolean gives true only for "true" in any letter case; "1", "yes" or a
            // missing parameter all give false.
            val active = call.request.queryParameters["active"]
                    ?.toBoolean() ?: false
            _dao.updateInActiveByClazzWorkQuestionUid(uid
                    , active)
            // Nothing is returned from the DAO here, so the endpoint replies 204 with an empty
            // body.
            call.response.status(HttpStatusCode.NoContent)
                        call.respond("")
        }

        // The request body is read as a raw string and parsed with Gson rather than through Ktor
        // content negotiation.
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // An anonymous TypeToken subclass carries the full type to Gson, matching how the list
            // endpoints below must keep their element type.
            val _entity = _gson.fromJson<ClazzWorkContentJoin>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<ClazzWorkContentJoin>() {}.type)
            // clazzWorkContentJoinMCSN and clazzWorkContentJoinLCSN are set to 0 before the DAO
            // sees the entity, so whatever values the client sent for them are not passed on.
            _entity.clazzWorkContentJoinMCSN = 0
            _entity.clazzWorkContentJoinLCSN = 0
            // The DAO's insert result is returned to the client as the response body.
            val _result = _dao.insert(_entity)
                call.respond(
                        _result)
        }

        // Same flow as insert, but through the DAO's suspend-style insertAsync.
        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity = _gson.fromJson<ClazzWorkContentJoin>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<ClazzWorkContentJoin>() {}.type)
            _entity.clazzWorkContentJoinMCSN = 0
            _entity.clazzWorkContentJoinLCSN = 0
            val _result = _dao.insertAsync(_entity)
                call.respond(
                        _result)
        }

        // Accepts a JSON array of joins and stores them in one DAO call.
        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // The TypeToken of List<ClazzWorkContentJoin> makes Gson build real entity objects;
            // with a raw List type Gson would produce generic maps instead.
            val _entityList = _gson.fromJson<List<ClazzWorkContentJoin>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            // Each element gets both CSN fields cleared, just as the single-entity endpoints do;
            // an empty array passes through with nothing changed.
            _entityList.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.insertList(_entityList)
            call.response.status(HttpStatusCode.NoContent)
                        call.respond("")
        }

        // Same parse-and-clear steps as insertList, ending in a bulk update and a 204 reply.
        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList = _gson.fromJson<List<ClazzWorkContentJoin>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            _entityList.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.updateList(_entityList)
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
        }

        // Single-entity update: the CSN fields are cleared, the DAO updates the row, and nothing
        // is returned but 204.
        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity = _gson.fromJson<ClazzWorkContentJoin>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<ClazzWorkContentJoin>() {}.type)
            _entity.clazzWorkContentJoinMCSN = 0
            _entity.clazzWorkContentJoinLCSN = 0
                _dao.update(_entity)
                    call.response.status(HttpStatusCode.NoContent)
                    call.respond("")
        }

        // Async variant of insertList with the same per-element clearing.
        post("insertListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList = _gson.fromJson<List<ClazzWorkContentJoin>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            _entityList.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.insertListAsync(_entityList)
                    call.response.status(HttpStatusCode.NoContent)
                    call.respond("")
        }

        // Async variant of updateList with the same per-element clearing.
        post("updateListAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entityList = _gson.fromJson<List<ClazzWorkContentJoin>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            _entityList.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.updateListAsync(_entityList)
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
        }

        // Records that the calling node has received ClazzWorkContentJoin changes, identified by
        // entity key and CSN in the posted EntityAck list.
        post("_ackClazzWorkContentJoinReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper: ClazzWorkContentJoinDao_SyncHelper = _syncHelperFn(_db)
            // Each ack becomes one tracker row carrying the caller's client id and rx = true; for
            // example, ack {epk = 5, csn = 12} from x-nid 3 gives ClazzWorkContentJoin_trk(epk =
            // 5, clientId = 3, csn = 12, rx = true).
            val list = _ackList.map{ ClazzWorkContentJoin_trk(epk = it.epk, clientId =
                        _clientId, csn = it.csn, rx = true) }
            // The whole batch goes to the sync helper in one call, and an empty ack list yields an
            // empty batch.
            _syncHelper._replaceClazzWorkContentJoin_trk(list)
            call.response.status(HttpStatusCode.NoContent)
                call.respond("")
        }

        // Same acknowledgement flow for Container, building Container_trk rows from each epk and
        // csn.
        post("_ackContainerReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper: ClazzWorkContentJoinDao_SyncHelper = _syncHelperFn(_db)
            val list = _ackList.map{ Container_trk(epk = it.epk, clientId =
                    _clientId, csn = it.csn, rx = true) }
            _syncHelper._replaceContainer_trk(list)
            call.response.status(HttpStatusCode.NoContent)
                call.respond("")
        }

        // Same acknowledgement flow for ContentEntryParentChildJoin tracker rows.
        post("_ackContentEntryParentChildJoinReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper: ClazzWorkContentJoinDao_SyncHelper = _syncHelperFn(_db)
            val list = _ackList.map{ ContentEntryParentChildJoin_trk(epk = it.epk,
                    clientId = _clientId, csn = it.csn, rx = true) }
            _syncHelper._replaceContentEntryParentChildJoin_trk(list)
            call.response.status(HttpStatusCode.NoContent)
                        call.respond("")
        }

        // Same acknowledgement flow for ContentEntryProgress tracker rows.
        post("_ackContentEntryProgressReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper: ClazzWorkContentJoinDao_SyncHelper = _syncHelperFn(_db)
            val list = _ackList.map{ ContentEntryProgress_trk(epk = it.epk, clientId =
                    _clientId, csn = it.csn, rx = true) }
            _syncHelper._replaceContentEntryProgress_trk(list)
            call.response.status(HttpStatusCode.NoContent)
                call.respond("")
        }

        // Same acknowledgement flow for ContentEntry tracker rows, the last of the five entity
        // types this route acknowledges.
        post("_ackContentEntryReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(),
                    object : com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper: ClazzWorkContentJoinDao_SyncHelper = _syncHelperFn(_db)
            val list = _ackList.map{ ContentEntry_trk(epk = it.epk, clientId =
                    _clientId, csn = it.csn, rx = true) }
            _syncHelper._replaceContentEntry_trk(list)
            // Acknowledgements return no data, so the client only gets 204 once the sync helper
            // call has completed.
            call.response.status(HttpStatusCode.NoContent)
                call.respond("")
        }
    }
}
