/*
 * Serves ClazzWorkDao queries and writes over HTTP under the "ClazzWorkDao" path. Each handler
 * resolves the database for the current call with unwrappedDbOnCall, builds the DAO, helper or
 * sync helper from the factory functions passed in, reads query parameters or a Gson-decoded JSON
 * body, and responds with the result. Every GET goes through the KtorHelper DAO and passes along
 * the client id from the "x-nid" header. Each POST except the acks zeroes both change sequence
 * numbers before calling the DAO. Insert handlers also hand the written entities to the
 * repository, and ack handlers turn EntityAck lists into tracker rows through the sync helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import com.mineza.lib.db.entities.ClazzWork_trk
import com.mineza.lib.db.entities.Comments_trk
import com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission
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

// Registers the GET and POST endpoints of ClazzWorkDao for ClazzWork, submissions,
// metrics, progress and sync acks.
fun <T: DoorDatabase> Route.ClazzWorkDao_KtorRoute(_typeToken: org.kodein.type.TypeToken<T>,
    _daoFn: (T) -> ClazzWorkDao,
    _syncHelperFn: (T) -> ClazzWorkDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> ClazzWorkDao_KtorHelper) {
    // Every handler below is nested under this segment, so for example the lookup is reached at
    // ClazzWorkDao/findByUidAsync relative to where this Route is mounted.
    route("ClazzWorkDao") {
    get("findByUidAsync") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        // A missing "x-nid" header gives client id 0. A present but non-numeric value makes toInt
        // throw NumberFormatException before any query runs.
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        // A missing clazzWorkUid becomes 0L, so the lookup still runs with uid 0 instead of the
        // request being rejected.
        val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L

        // The helper DAO takes the client id as a trailing argument after the query parameters,
        // and the GET handlers below use the same order.
        val _result = _ktorHelperDao.findByUidAsync(__clazzWorkUid, __clientId)
        // A null result is answered with 204 No Content and an empty body, so a client can tell
        // "not found" apart from a returned entity.
        if(_result != null) {
            call.respond(_result)
        }else {
            // The status is set before respond("") so that the empty string goes out with 204
            // instead of the default 200.
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
    }
    post("updateAsync") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        // The body is read as raw text and decoded by Gson. The anonymous TypeToken subclass keeps
        // the generic type available at runtime for the decoder.
        var __entity1 = __gson.fromJson<ClazzWork>(call.receiveOrNull<String>(), object: TypeToken<ClazzWork>() {}.type)
        // Both change sequence numbers sent by the client are overwritten with 0 before the entity
        // reaches the DAO, so their incoming values are not passed on.
        __entity1.clazzWorkMasterChangeSeqNum = 0
        __entity1.clazzWorkLocalChangeSeqNum = 0

        // Unlike the GET handlers, this write calls the plain DAO directly, and whatever
        // updateAsync returns is sent back unchanged.
        val _result = _dao.updateAsync(__entity1)
        call.respond(_result)
    }
    get("findWithSubmissionByUidAndPerson") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        val __uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
        val __personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L

        // Both uid and personUid default to 0L when absent, so a request with neither still
        // performs a lookup.
        val _result = _ktorHelperDao.findWithSubmissionByUidAndPerson(__uid, __personUid, __clientId)
        if(_result != null) {
            call.respond(_result)
        }else {
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
    }
    get("findWithMetricsByClazzUidLive") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        val __clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
        // The role, today and sortOrder values are forwarded to the helper as raw numbers with no
        // range check. Absent values become 0.
        val __role = call.request.queryParameters["role"]?.toInt() ?: 0
        val __today = call.request.queryParameters["today"]?.toLong() ?: 0L
        val __sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
        // searchText stays null when the parameter is absent, unlike the numeric parameters, which
        // fall back to 0.
        val __searchText: String?  = call.request.queryParameters["searchText"]
        val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
        // An absent limit is passed through as 0. This handler does not substitute any default
        // page size.
        val __limit = call.request.queryParameters["limit"]?.toInt() ?: 0

        // The helper returns a plain List that is responded at once. For example
        // clazzUid=3&offset=20&limit=10 forwards (3, 0, 0, 0, null, 20, 10, clientId), with role,
        // today and sortOrder defaulted to 0 and searchText to null.
        val _result : List<ClazzWorkWithMetrics>  = _ktorHelperDao.findWithMetricsByClazzUidLive(__clazzUid, __role, __today, __sortOrder, __searchText, __offset, __limit, __clientId)
        call.respond(_result)
    }
    get("findClazzWorkWithMetricsByClazzWorkUidAsync") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
        // currentTime comes from the caller's query string, not from the server clock, so results
        // depend on the time the client sends.
        val __currentTime = call.request.queryParameters["currentTime"]?.toLong() ?: 0L

        // The same 204 fallback as findByUidAsync applies when no ClazzWork with metrics is found.
        val _result = _ktorHelperDao.findClazzWorkWithMetricsByClazzWorkUidAsync(__clazzWorkUid, __currentTime, __clientId)
        if(_result != null) {
            call.respond(_result)
        }else {
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
    }
    get("findClazzWorkWithMetricsByClazzWorkUid") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
        val __currentTime = call.request.queryParameters["currentTime"]?.toLong() ?: 0L
        val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
        val __limit = call.request.queryParameters["limit"]?.toInt() ?: 0

        // This is the paged list form of the metrics lookup: offset and limit are forwarded in the
        // order given, ahead of the client id.
        val _result : List<ClazzWorkWithMetrics>  = _ktorHelperDao.findClazzWorkWithMetricsByClazzWorkUid(__clazzWorkUid, __currentTime, __offset, __limit, __clientId)
        call.respond(_result)
    }
    get("findStudentProgressByClazzWork") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
        val __sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
        val __searchText: String?  = call.request.queryParameters["searchText"]
        val __currentTime = call.request.queryParameters["currentTime"]?.toLong() ?: 0L
        val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
        val __limit = call.request.queryParameters["limit"]?.toInt() ?: 0

        // The argument order differs from the parameter order in the URL. searchText and
        // currentTime come before offset and limit, and the client id comes last.
        val _result : List<ClazzEnrolmentWithClazzWorkProgress>  = _ktorHelperDao.findStudentProgressByClazzWork(__clazzWorkUid, __sortOrder, __searchText, __currentTime, __offset, __limit, __clientId)
        call.respond(_result)
    }
    get("findStudentProgressByClazzWorkTest") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
        val __sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
        val __searchText: String?  = call.request.queryParameters["searchText"]
        val __currentTime = call.request.queryParameters["currentTime"]?.toLong() ?: 0L

        // This variant takes no offset or limit, so the helper receives only uid, sort, search and
        // time along with the client id.
        val _result : List<ClazzEnrolmentWithClazzWorkProgress>  = _ktorHelperDao.findStudentProgressByClazzWorkTest(__clazzWorkUid, __sortOrder, __searchText, __currentTime, __clientId)
        call.respond(_result)
    }
    get("findClazzEnrolmentWithAndSubmissionWithPerson") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)
        val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
        val __personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L

        // A null result from the enrolment and submission lookup falls back to 204 with an empty
        // body.
        val _result = _ktorHelperDao.findClazzEnrolmentWithAndSubmissionWithPerson(__clazzWorkUid, __personUid, __clientId)
        if(_result != null) {
            call.respond(_result)
        }else {
            call.response.status(HttpStatusCode.NoContent)
            call.respond("")
        }
    }
    get("findAllTesting") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val _ktorHelperDao = _ktorHelperDaoFn(_db)

        // No query parameters are read here. The client id is the only input forwarded to the
        // helper.
        val _result : List<ClazzWork>  = _ktorHelperDao.findAllTesting(__clientId)
        call.respond(_result)
    }
    post("insert") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        // A second database handle is obtained with the extra argument 2 and cast to
        // DoorDatabaseRepository. The cast throws ClassCastException if the returned object is of
        // another type.
        val _repo = unwrappedDbOnCall(_typeToken, 2)
        var __entity1 = __gson.fromJson<ClazzWork>(call.receiveOrNull<String>(), object: TypeToken<ClazzWork>() {}.type)
        __entity1.clazzWorkMasterChangeSeqNum = 0
        __entity1.clazzWorkLocalChangeSeqNum = 0

        // The repository is notified only after the DAO insert returns, and the response is sent
        // after both steps, so a failure in either step means no result is returned.
        val _result = _dao.insert(__entity1)
        (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWork::class, listOf(__entity1))
        call.respond(_result)
    }
    post("insertAsync") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val _repo = unwrappedDbOnCall(_typeToken, 2)
        var __entity1 = __gson.fromJson<ClazzWork>(call.receiveOrNull<String>(), object: TypeToken<ClazzWork>() {}.type)
        __entity1.clazzWorkMasterChangeSeqNum = 0
        __entity1.clazzWorkLocalChangeSeqNum = 0

        // This is the suspending counterpart of "insert", with the same zeroing and the same
        // order: DAO insert, then repository notification, then response.
        val _result = _dao.insertAsync(__entity1)
        (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWork::class, listOf(__entity1))
        call.respond(_result)
    }
    post("insertList") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        val _repo = unwrappedDbOnCall(_typeToken, 2)
        // The whole body is decoded as a list. An empty JSON array leaves forEach with nothing to
        // do, and the DAO and repository are still called with an empty list.
        var __entityList1 = __gson.fromJson<List<ClazzWork>>(call.receiveOrNull<String>(), object: TypeToken<List<ClazzWork>>() {}.type)
        __entityList1.forEach {
            it.clazzWorkMasterChangeSeqNum = 0
            it.clazzWorkLocalChangeSeqNum = 0
        }

        // insertList returns nothing here, so the handler answers 204 after the repository has
        // been told about every decoded entity.
        _dao.insertList(__entityList1)
        (_repo as DoorDatabaseRepository).handleSyncEntitiesReceived(ClazzWork::class, __entityList1)
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
    post("updateList") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        var __entityList1 = __gson.fromJson<List<ClazzWork>>(call.receiveOrNull<String>(), object: TypeToken<List<ClazzWork>>() {}.type)
        __entityList1.forEach {
            it.clazzWorkMasterChangeSeqNum = 0
            it.clazzWorkLocalChangeSeqNum = 0
        }

        // Unlike insertList, this batch update is not passed to the repository's
        // handleSyncEntitiesReceived. Only the DAO write happens before the 204.
        _dao.updateList(__entityList1)
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
    post("update") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val _dao = _daoFn(_db)
        val __gson: Gson by _di.instance()
        var __entity1 = __gson.fromJson<ClazzWork>(call.receiveOrNull<String>(), object: TypeToken<ClazzWork>() {}.type)
        __entity1.clazzWorkMasterChangeSeqNum = 0
        __entity1.clazzWorkLocalChangeSeqNum = 0

        // This is a single-entity update with the same zeroing as updateAsync, but it returns 204
        // with no body instead of the DAO's result.
        _dao.update(__entity1)
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
    post("_ackClazzWorkReceived") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val __gson : Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val __reqId : Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
        // The body is a JSON list of EntityAck records. Only each record's epk and csn are used
        // below.
        val _ackList1 = __gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(), object: TypeToken<List<EntityAck>>() {}.type)
        val helper = _syncHelperFn(_db)
        val list = _ackList1.map{
            // Each ack becomes one tracker row that takes the client id from the header. For
            // example, epk=42 and csn=7 sent with x-nid 5 produce ClazzWork_trk(0L, 42, 5, 7,
            // true).
            ClazzWork_trk(0L, it.epk, __clientId, it.csn, true)
        }
        // All rows for the request are passed to the sync helper in a single replace call rather
        // than one call per ack.
        helper._replaceClazzWork_trk(list)
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
    post("_ackClazzWorkSubmissionReceived") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val __gson : Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val __reqId : Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
        val _ackList1 = __gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(), object: TypeToken<List<EntityAck>>() {}.type)
        val helper = _syncHelperFn(_db)
        val list = _ackList1.map{
            // This follows the same mapping as the ClazzWork ack, but builds
            // ClazzWorkSubmission_trk rows for the submission tracker.
            ClazzWorkSubmission_trk(0L, it.epk, __clientId, it.csn, true)
        }
        helper._replaceClazzWorkSubmission_trk(list)
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
    post("_ackCommentsReceived") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val __gson : Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val __reqId : Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
        val _ackList1 = __gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(), object: TypeToken<List<EntityAck>>() {}.type)
        val helper = _syncHelperFn(_db)
        val list = _ackList1.map{
            // This is the same mapping again for Comments_trk, with the client id from the header
            // and epk and csn from each ack.
            Comments_trk(0L, it.epk, __clientId, it.csn, true)
        }
        helper._replaceComments_trk(list)
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
    post("_ackPersonReceived") {
        val _di = di()
        val _db = unwrappedDbOnCall(_typeToken)
        val __gson : Gson by _di.instance()
        val __clientId : Int = call.request.header("x-nid")?.toInt() ?: 0
        val __reqId : Int = call.request.queryParameters["reqId"]?.toInt() ?: 0
        val _ackList1 = __gson.fromJson<List<EntityAck>>(call.receiveOrNull<String>(), object: TypeToken<List<EntityAck>>() {}.type)
        val helper = _syncHelperFn(_db)
        val list = _ackList1.map{
            // This builds Person_trk rows from the acks in the same way and replaces them through
            // the same sync helper in a single call.
            Person_trk(0L, it.epk, __clientId, it.csn, true)
        }
        helper._replacePerson_trk(list)
        call.response.status(HttpStatusCode.NoContent)
        call.respond("")
    }
}}
