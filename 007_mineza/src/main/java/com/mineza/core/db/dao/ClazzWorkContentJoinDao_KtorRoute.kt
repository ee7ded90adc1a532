/*
 * Serves one DAO over HTTP as Ktor routes nested under the path "ClazzWorkContentJoinDao". Every
 * handler follows the same pattern. It resolves the database of type T for the current call with
 * unwrappedDbOnCall and the given type token, then builds the DAO, KtorHelper or SyncHelper
 * through the factory lambdas. It reads arguments from query parameters or a Gson-decoded JSON
 * body, calls one method, and replies. Reads that take a client id go through the KtorHelper.
 * Every write clears the two join counters first, and inserts then hand the stored entities to the
 * repository's handleSyncEntitiesReceived. The _ack routes turn EntityAck lists into _trk rows
 * through the SyncHelper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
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
import org.kodein.di.LazyDI
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * Extension on Route that registers every endpoint. The three factory lambdas let the same routes
 * run against any DoorDatabase subtype T, and each request calls them afresh with the database
 * resolved for that call.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
fun <T: DoorDatabase> Route.ClazzWorkContentJoinDao_KtorRoute(_typeToken: TypeToken<T>, _daoFn: (T) -> ClazzWorkContentJoinDao, _syncHelperFn: (T) -> ClazzWorkContentJoinDao_SyncHelper, _ktorHelperDaoFn: (T) -> ClazzWorkContentJoinDao_KtorHelper) {
    // Nesting under route() means each GET and POST path below is reached as
    // ClazzWorkContentJoinDao/<name>, for example ClazzWorkContentJoinDao/insertList.
    route("ClazzWorkContentJoinDao") {
            get("findByUidAsync"){
            // The Kodein container is taken from the current call, so anything resolved from it
            // below is per request.
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // A missing "x-nid" header gives client id 0. A header that is present but not an
            // integer makes toInt throw before any query runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing query parameter falls back to 0L rather than failing, so the lookup then
            // runs with uid 0.
            val _uid: Long =call.request.queryParameters["clazzWorkContentJoinUid"]?.toLong() ?: 0L
            // The lookup goes through the KtorHelper rather than the plain DAO so that the client
            // id can be passed along with the uid.
            val _result = _ktorHelperDao.findByUidAsync(_uid,_clientId)
             
            // A null result is not serialised. The route answers with an empty 204 instead, so
            // callers must treat 204 as "not found".
            if(_result != null) {
                call.respond(_result)
            }
            else {
                // The status is set before respond so the empty string body goes out with 204
                // instead of the default 200.
                call.response.status(HttpStatusCode.NoContent)
                call.respond("")
            }
        }
            get("deactivateJoin"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _uid: Long =call.request.queryParameters["clazzWorkContentJoinUid"]?.toLong() ?: 0L
            // The DAO result is sent back as the response body unchanged.
            val _result = _dao.deactivateJoin(_uid,)
             
            call.respond(_result)
        }
            get("findAllContentByClazzWorkUidAsync"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _clazzWorkUid: Long =call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            val _personUid: Long =call.request.queryParameters["personUid"]?.toLong() ?: 0L
            // The client id is passed as the last argument, after the two uids taken from the
            // query string.
            val _result = _ktorHelperDao.findAllContentByClazzWorkUidAsync(_clazzWorkUid,_personUid,_clientId)
             
            call.respond(_result)
        }
            get("findAllContentByClazzWorkUidDF"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _clazzWorkUid: Long =call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
            val _personUid: Long =call.request.queryParameters["personUid"]?.toLong() ?: 0L
            // Offset and limit both default to 0 when absent, so a request without them passes
            // limit 0 to the helper.
            val _offset: Int =call.request.queryParameters["offset"]?.toInt() ?: 0
            val _limit: Int =call.request.queryParameters["limit"]?.toInt() ?: 0
            val _result = _ktorHelperDao.findAllContentByClazzWorkUidDF(_clazzWorkUid,_personUid,_offset,_limit,_clientId)
             
            call.respond(_result)
        }
            get("updateInActiveByClazzWorkQuestionUid"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _uid: Long =call.request.queryParameters["uid"]?.toLong() ?: 0L
            // String.toBoolean is true only for "true" in any letter case. "yes", "1" or a missing
            // parameter all give false, so active=TRUE sets true but active=1 does not.
            val _active: Boolean =call.request.queryParameters["active"]?.toBoolean() ?: false
            // The DAO call returns nothing here, so the route always replies with an empty 204.
            _dao.updateInActiveByClazzWorkQuestionUid(_uid,_active,)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
        // Single insert. The body is read as text and decoded by Gson rather than by Ktor content
        // negotiation, and the DAO's return value becomes the response.
        post("insert") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            // The by-delegate resolves Gson from the container lazily, at its first use in
            // fromJson below.
            val _gson: Gson by _di.instance()
            // The second handle, obtained with the extra argument 2, is the one cast to
            // DoorDatabaseRepository for the sync notification below.
            val _repo: T = unwrappedDbOnCall(_typeToken, 2)

            val _receiveObj : ClazzWorkContentJoin = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzWorkContentJoin>() {}.type)
            // Both counters are cleared on the incoming object before the insert, so the stored
            // row carries zero, not whatever value the client sent.
            _receiveObj.clazzWorkContentJoinMCSN = 0
            _receiveObj.clazzWorkContentJoinLCSN = 0
            val _result = _dao.insert(_receiveObj, )
             
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkContentJoin::class, listOf(_receiveObj))
            call.respond(_result)
        }
            // Suspend-style twin of insert. The steps and order are the same: clear counters,
            // insertAsync, notify the repository, respond with the result.
            post("insertAsync"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _repo: T = unwrappedDbOnCall(_typeToken, 2)

            val _receiveObj : ClazzWorkContentJoin = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzWorkContentJoin>() {}.type)
            _receiveObj.clazzWorkContentJoinMCSN = 0
            _receiveObj.clazzWorkContentJoinLCSN = 0
            val _result = _dao.insertAsync(_receiveObj, )
             
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkContentJoin::class, listOf(_receiveObj))
            call.respond(_result)
        }
            // Batch insert. Every element has its counters cleared before the single insertList
            // call, and the whole list is then passed to handleSyncEntitiesReceived.
            post("insertList"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _repo: T = unwrappedDbOnCall(_typeToken, 2)

            // Decoding through TypeToken<List<ClazzWorkContentJoin>> makes each element a
            // ClazzWorkContentJoin. A plain List type would give Gson maps instead.
            val _receiveObj : List<ClazzWorkContentJoin> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            _receiveObj.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.insertList(_receiveObj, )
             
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkContentJoin::class, _receiveObj)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Batch update. Counters are cleared on every element as for inserts, but unlike the
            // insert routes this one makes no handleSyncEntitiesReceived call and gets no
            // repository handle.
            post("updateList"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()

            val _receiveObj : List<ClazzWorkContentJoin> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            _receiveObj.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.updateList(_receiveObj, )
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Single update. The counters are cleared, then update runs and the route replies with
            // 204, with no repository notification.
            post("update") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()

            val _receiveObj : ClazzWorkContentJoin = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<ClazzWorkContentJoin>() {}.type)
            _receiveObj.clazzWorkContentJoinMCSN = 0
            _receiveObj.clazzWorkContentJoinLCSN = 0
            _dao.update(_receiveObj, )
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Suspend-style twin of insertList, with the same clear, insert, notify and 204
            // sequence.
            post("insertListAsync"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _repo: T = unwrappedDbOnCall(_typeToken, 2)

            val _receiveObj : List<ClazzWorkContentJoin> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            _receiveObj.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.insertListAsync(_receiveObj, )
             
            (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWorkContentJoin::class, _receiveObj)
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Suspend-style twin of updateList. Counters are cleared and there is no repository
            // notification.
            post("updateListAsync"){
            val _di: LazyDI = di()
            val _db:T = unwrappedDbOnCall(_typeToken)
            val _dao: ClazzWorkContentJoinDao = _daoFn(_db)
            val _gson: Gson by _di.instance()

            val _receiveObj : List<ClazzWorkContentJoin> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<ClazzWorkContentJoin>>() {}.type)
            _receiveObj.forEach {
                it.clazzWorkContentJoinMCSN = 0
                it.clazzWorkContentJoinLCSN = 0
            }
            _dao.updateListAsync(_receiveObj, )
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Acknowledgement route. The client posts a JSON list of EntityAck, and each one
            // becomes a ClazzWorkContentJoin_trk row tied to the client id from "x-nid".
            post("_ackClazzWorkContentJoinReceived") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0

            val _receiveObj : List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)

            val _syncHelper = _syncHelperFn(_db)
            // Each ack maps to a row built as (0L, epk, clientId, csn, true). For example, an ack
            // with epk 42 and csn 7 from client 5 becomes (0L, 42, 5, 7, true). The whole list
            // goes through one _replace call.
            _syncHelper._replaceClazzWorkContentJoin_trk(_receiveObj.map { ClazzWorkContentJoin_trk(0L, it.epk, _clientId,
                    it.csn, true) })
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Same acknowledgement flow as above, but the acks are stored as Container_trk rows.
            post("_ackContainerReceived") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0

            val _receiveObj : List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)

            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContainer_trk(_receiveObj.map { Container_trk(0L, it.epk, _clientId,
                    it.csn, true) })
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Same acknowledgement flow, with the rows written as ContentEntryParentChildJoin_trk.
            post("_ackContentEntryParentChildJoinReceived") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0

            val _receiveObj : List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)

            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContentEntryParentChildJoin_trk(_receiveObj.map { ContentEntryParentChildJoin_trk(0L, it.epk, _clientId,
                    it.csn, true) })
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Same acknowledgement flow, with the rows written as ContentEntryProgress_trk.
            post("_ackContentEntryProgressReceived") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0

            val _receiveObj : List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)

            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContentEntryProgress_trk(_receiveObj.map { ContentEntryProgress_trk(0L, it.epk, _clientId,
                    it.csn, true) })
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            // Same acknowledgement flow, with the rows written as ContentEntry_trk. As with the
            // other ack routes, the reply is an empty 204 once the replace call has finished.
            post("_ackContentEntryReceived") {
            val _di: LazyDI = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _reqId = call.request.queryParameters["reqId"]?.toInt() ?: 0

            val _receiveObj : List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)

            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContentEntry_trk(_receiveObj.map { ContentEntry_trk(0L, it.epk, _clientId,
                    it.csn, true) })
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
            }}
