/*
 * Exposes ClazzWorkDao operations over HTTP as Ktor routes, with one handler per endpoint. Every
 * handler fetches the database of type T for the current call through unwrappedDbOnCall and builds
 * DAO objects from it with the supplied factory functions. The GET endpoints query the KtorHelper
 * DAO with the caller's x-nid id. Write endpoints decode a JSON body with the injected Gson and
 * pass it to the plain DAO. Ack endpoints turn received EntityAck lists into tracker rows through
 * the sync helper. Missing numeric query parameters fall back to zero, and lookups that return
 * null are answered with an empty 204.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import com.mineza.lib.db.entities.ClazzWork_trk
import com.mineza.lib.db.entities.Comments_trk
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

// Registers the HTTP routes under "ClazzWorkDao" that serve ClazzWork lookups, inserts,
// updates and sync acknowledgements. The client id is taken from the "x-nid" header.
// findClazzEnrolmentWithAndSubmissionWithPerson is the endpoint that 007's copy of this route adds.
fun <T : DoorDatabase> Route.ClazzWorkDao_KtorRoute(_typeToken: TypeToken<T>,
    _daoFn: (T) -> ClazzWorkDao,
    _syncHelperFn: (T) -> ClazzWorkDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> ClazzWorkDao_KtorHelper) {
  // Nesting under this segment puts each endpoint at ClazzWorkDao/<name>, relative to wherever the
  // caller mounts this Route.
  route("ClazzWorkDao") {
    get("findByUidAsync") {
      val _di = di()
      // The database is resolved from the call on each request by type token, not captured once
      // when the routes are built.
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      // A missing x-nid header gives client id 0. A value that is not a decimal integer makes
      // toInt throw before the helper is queried.
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      // An absent clazzWorkUid becomes 0L, so the helper is still called, with uid 0.
      val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
      val _result = _ktorHelperDao.findByUidAsync(__clazzWorkUid, __clientId)
      // A null lookup is answered with 204 No Content and an empty body instead of a JSON null, so
      // a 204 is how not-found reaches the client.
      if(_result != null) {
        call.respond(_result)
      } else {
        call.respond(HttpStatusCode.NoContent, "")
      }
    }

    post("updateAsync") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      // receiveOrNull reads the whole request body as text, and Gson maps that text to a
      // ClazzWork.
      val __entity: ClazzWork = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<ClazzWork>() {}.type)
      // Both change sequence numbers are reset to 0 before the write, so the values the client
      // sent never reach updateAsync.
      __entity.clazzWorkMasterChangeSeqNum = 0
      __entity.clazzWorkLocalChangeSeqNum = 0
      val _result = _dao.updateAsync(__entity)
      // The DAO's return value is sent back as the response body.
      call.respond(_result)
    }

    get("findWithSubmissionByUidAndPerson") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
      // uid and personUid each default to 0L on their own. If only uid is given, the helper is
      // asked for personUid 0.
      val __personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
      val _result = _ktorHelperDao.findWithSubmissionByUidAndPerson(__uid, __personUid,
          __clientId)
      if(_result != null) {
        call.respond(_result)
      } else {
        call.respond(HttpStatusCode.NoContent, "")
      }
    }

    get("findWithMetricsByClazzUidLive") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
      // role and sortOrder arrive as plain integers and are forwarded unchanged. Each defaults to
      // 0 when absent.
      val __role = call.request.queryParameters["role"]?.toInt() ?: 0
      val __today = call.request.queryParameters["today"]?.toLong() ?: 0L
      val __sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
      // searchText has no default. When it is absent it stays null and is passed to the helper as
      // null, unlike the numeric parameters.
      val __searchText = call.request.queryParameters["searchText"]?.toString()
      val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
      // Without a limit the cap is Int.MAX_VALUE. A request with neither offset nor limit asks for
      // every row from offset 0, and offset=20 alone skips 20 rows and asks for the rest.
      val __limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
      val _result = _ktorHelperDao.findWithMetricsByClazzUidLive(__clazzUid, __role, __today,
          __sortOrder, __searchText, __offset, __limit, __clientId)
      // Unlike the single-row lookups, this result is responded with directly, with no null check.
      call.respond(_result)
    }

    get("findClazzWorkWithMetricsByClazzWorkUidAsync") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
      val _result = _ktorHelperDao.findClazzWorkWithMetricsByClazzWorkUidAsync(__clazzWorkUid,
          __clientId)
      if(_result != null) {
        call.respond(_result)
      } else {
        call.respond(HttpStatusCode.NoContent, "")
      }
    }

    get("findClazzWorkWithMetricsByClazzWorkUid") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
      val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
      // Uses the same paging defaults as findWithMetricsByClazzUidLive: offset 0 and a limit of
      // Int.MAX_VALUE.
      val __limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
      val _result = _ktorHelperDao.findClazzWorkWithMetricsByClazzWorkUid(__clazzWorkUid,
          __offset, __limit, __clientId)
      call.respond(_result)
    }

    get("findStudentProgressByClazzWork") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
      val __sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
      val __searchText = call.request.queryParameters["searchText"]?.toString()
      val __offset = call.request.queryParameters["offset"]?.toInt() ?: 0
      // Same limit default as the other paged lists. Sorting and search text are forwarded as
      // received.
      val __limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
      val _result = _ktorHelperDao.findStudentProgressByClazzWork(__clazzWorkUid, __sortOrder,
          __searchText, __offset, __limit, __clientId)
      call.respond(_result)
    }

    get("findStudentProgressByClazzWorkTest") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
      val __sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
      val __searchText = call.request.queryParameters["searchText"]?.toString()
      // This variant reads and passes no offset or limit, only the uid, the sort order, the search
      // text and the client id.
      val _result = _ktorHelperDao.findStudentProgressByClazzWorkTest(__clazzWorkUid,
          __sortOrder, __searchText, __clientId)
      call.respond(_result)
    }

    get("findClazzMemberWithAndSubmissionWithPerson") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
      // An absent clazzMemberUid becomes 0L, just as an absent clazzWorkUid does.
      val __clazzMemberUid = call.request.queryParameters["clazzMemberUid"]?.toLong() ?: 0L
      val _result = _ktorHelperDao.findClazzMemberWithAndSubmissionWithPerson(__clazzWorkUid,
          __clazzMemberUid, __clientId)
      if(_result != null) {
        call.respond(_result)
      } else {
        call.respond(HttpStatusCode.NoContent, "")
      }
    }

    get("findClazzEnrolmentWithAndSubmissionWithPerson") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      val __clazzWorkUid = call.request.queryParameters["clazzWorkUid"]?.toLong() ?: 0L
      val __personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
      // Gets the same 204-on-null handling as the other single-result lookups, but is keyed by
      // personUid instead of a member uid.
      val _result = _ktorHelperDao.findClazzEnrolmentWithAndSubmissionWithPerson(__clazzWorkUid,
          __personUid, __clientId)
      if(_result != null) {
        call.respond(_result)
      } else {
        call.respond(HttpStatusCode.NoContent, "")
      }
    }

    get("findAllTesting") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _ktorHelperDao = _ktorHelperDaoFn(_db)
      // Only the client id is passed, because this endpoint reads no query parameters.
      val _result = _ktorHelperDao.findAllTesting(__clientId)
      call.respond(_result)
    }

    post("insert") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __entity: ClazzWork = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<ClazzWork>() {}.type)
      __entity.clazzWorkMasterChangeSeqNum = 0
      __entity.clazzWorkLocalChangeSeqNum = 0
      // insert and insertAsync differ only in which DAO method receives the entity. Both reply
      // with that method's return value.
      val _result = _dao.insert(__entity)
      call.respond(_result)
    }

    post("insertAsync") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __entity: ClazzWork = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<ClazzWork>() {}.type)
      __entity.clazzWorkMasterChangeSeqNum = 0
      __entity.clazzWorkLocalChangeSeqNum = 0
      val _result = _dao.insertAsync(__entity)
      call.respond(_result)
    }

    post("insertList") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      // The anonymous TypeToken subclass carries List<ClazzWork> past type erasure, so Gson builds
      // ClazzWork elements rather than generic maps.
      val __entityList: List<ClazzWork> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<ClazzWork>>() {}.type)
      // Each element is reset the same way as a single entity, so no list item keeps a client-sent
      // sequence number.
      __entityList.forEach {
        it.clazzWorkMasterChangeSeqNum = 0
        it.clazzWorkLocalChangeSeqNum = 0
      }
      _dao.insertList(__entityList)
      // The list insert returns no value to send back, so success is signalled by 204 with an
      // empty body.
      call.respond(HttpStatusCode.NoContent, "")
    }

    post("updateList") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __entityList: List<ClazzWork> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<ClazzWork>>() {}.type)
      __entityList.forEach {
        it.clazzWorkMasterChangeSeqNum = 0
        it.clazzWorkLocalChangeSeqNum = 0
      }
      // The whole decoded list goes to updateList in one call instead of row by row.
      _dao.updateList(__entityList)
      call.respond(HttpStatusCode.NoContent, "")
    }

    post("update") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _dao = _daoFn(_db)
      val _gson: Gson by _di.instance()
      val __entity: ClazzWork = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<ClazzWork>() {}.type)
      __entity.clazzWorkMasterChangeSeqNum = 0
      __entity.clazzWorkLocalChangeSeqNum = 0
      // update ignores the DAO's result and replies 204, whereas updateAsync sends its result
      // back.
      _dao.update(__entity)
      call.respond(HttpStatusCode.NoContent, "")
    }

    // Records that the client named in x-nid received the listed ClazzWork changes. Each EntityAck
    // becomes one ClazzWork_trk row carrying its csn and epk, that client id and rx = true.
    post("_ackClazzWorkReceived") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _gson: Gson by _di.instance()
      // When the header is absent this defaults to 0, so the acks are recorded against client 0.
      val _clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
      val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
      val _syncHelper = _syncHelperFn(_db)
      // The mapped list goes to the sync helper in a single replace call. An empty ack list maps
      // to an empty tracker list, which is still handed over.
      _syncHelper._replaceClazzWork_trk(_ackList.map {
        ClazzWork_trk(csn = it.csn, epk = it.epk, clientId = _clientId, rx = true)
      })
      call.respond(HttpStatusCode.NoContent, "")
    }

    // Follows the same pattern as the ClazzWork ack, but writes ClazzWorkSubmission_trk rows with
    // rx = true.
    post("_ackClazzWorkSubmissionReceived") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _gson: Gson by _di.instance()
      val _clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
      val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
      val _syncHelper = _syncHelperFn(_db)
      _syncHelper._replaceClazzWorkSubmission_trk(_ackList.map {
        ClazzWorkSubmission_trk(csn = it.csn, epk = it.epk, clientId = _clientId, rx = true)
      })
      call.respond(HttpStatusCode.NoContent, "")
    }

    // Follows the same pattern again, writing one ClazzMember_trk row for each acknowledged csn
    // and epk pair.
    post("_ackClazzMemberReceived") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _gson: Gson by _di.instance()
      val _clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
      val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
      val _syncHelper = _syncHelperFn(_db)
      _syncHelper._replaceClazzMember_trk(_ackList.map {
        ClazzMember_trk(csn = it.csn, epk = it.epk, clientId = _clientId, rx = true)
      })
      call.respond(HttpStatusCode.NoContent, "")
    }

    // Follows the same pattern for Comments, with each ack becoming a Comments_trk row tagged with
    // the caller's client id.
    post("_ackCommentsReceived") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _gson: Gson by _di.instance()
      val _clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
      val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
      val _syncHelper = _syncHelperFn(_db)
      _syncHelper._replaceComments_trk(_ackList.map {
        Comments_trk(csn = it.csn, epk = it.epk, clientId = _clientId, rx = true)
      })
      call.respond(HttpStatusCode.NoContent, "")
    }

    // Follows the same pattern for Person, with each ack becoming a Person_trk row with rx = true.
    post("_ackPersonReceived") {
      val _di = di()
      val _db: T = unwrappedDbOnCall(_typeToken)
      val _gson: Gson by _di.instance()
      val _clientId = call.request.header("x-nid")?.toInt() ?: 0
      val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
      val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
          object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
      val _syncHelper = _syncHelperFn(_db)
      _syncHelper._replacePerson_trk(_ackList.map {
        Person_trk(csn = it.csn, epk = it.epk, clientId = _clientId, rx = true)
      })
      // Every ack endpoint answers 204 with no body once the replace call has returned.
      call.respond(HttpStatusCode.NoContent, "")
    }
  }
}
