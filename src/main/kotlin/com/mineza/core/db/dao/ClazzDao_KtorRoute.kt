/*
 * Exposes a database access object over HTTP by turning each request's query string, x-nid header
 * or JSON body into a call on one of three objects built from the same per-call database. Read
 * routes call the helper from _ktorHelperDaoFn and pass it the client node id, write routes call
 * the DAO from _daoFn directly, and acknowledgement routes call the sync helper from _syncHelperFn
 * to store tracker rows. Each handler builds its own database, DAO and Gson lookup, so handlers
 * share no state with each other. Numeric parameters are parsed with toInt or toLong, and a value
 * that is present but not numeric throws NumberFormatException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.Clazz_trk
import com.mineza.lib.db.entities.HolidayCalendar_trk
import com.mineza.lib.db.entities.School_trk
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

// Registers the ClazzDao HTTP routes under "ClazzDao": the queries that ClazzDao_Repo and its load
// functions request (over the query helper, for the client node in x-nid), the DAO's writes (with
// the change sequence numbers reset) and the acknowledgements of the rows those queries send.
@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName", "PropertyName",
        "FunctionName", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
/**
 * The three factory lambdas are called once per request with the database resolved for that call,
 * so the DAO, helper and sync helper all work on the same database instance. _typeToken tells
 * unwrappedDbOnCall which database type T to fetch.
 */
public fun <T: DoorDatabase> Route.ClazzDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> ClazzDao, _syncHelperFn: (T) -> ClazzDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> ClazzDao_KtorHelper) {
    // Every handler below is mounted beneath this segment, so findByUid is reached at
    // ClazzDao/findByUid, relative to wherever this Route extension is installed.
    route("ClazzDao") {
        get("findByUid") {
            val _di = di()
            // The database is resolved again inside each handler instead of once per route tree,
            // so each request gets the instance unwrappedDbOnCall returns for that call.
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // A missing x-nid header becomes client id 0, while a header of "42" gives 42. That id
            // is passed to the helper query so it can run on behalf of that node.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // An absent uid parameter becomes 0L and the query still runs with that value. A
            // request with ?uid=7 queries for 7.
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(_uid, _clientId)

            // A null from the helper is sent as 204 with an empty body instead of a serialized
            // null, so the caller can tell that no row was found from the status alone. This
            // pattern repeats for every single-row read below.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByUidLive") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidLive(_uid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByClazzCode") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing code parameter is passed on as an empty string, not as null.
            val _code = call.request.queryParameters["code"] ?: ""
            val _result = _ktorHelperDao.findByClazzCode(_code, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findAllLive") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.findAllLive(_clientId)

            // List-returning reads always respond with the result, even when it is empty, so they
            // never produce the 204 branch.
            call.respond(_result)
        }

        get("findAll") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.findAll(_clientId)

            call.respond(_result)
        }

        get("findByUidAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_uid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByUidWithHolidayCalendarAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidWithHolidayCalendarAsync(_uid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        // Write routes like this one skip the helper and call the DAO itself, and they ignore
        // x-nid.
        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // The raw body is read as a string and then parsed by Gson into a Clazz, using an
            // anonymous TypeToken subclass to carry the target type.
            val _entity: Clazz = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<Clazz>() {}.type)
            // Both change sequence numbers are forced to 0 before the DAO call, so the values the
            // client sent are never passed to the write. The same two fields are zeroed on every
            // entity in each write route below.
            _entity.clazzMasterChangeSeqNum = 0
            _entity.clazzLocalChangeSeqNum = 0
            val _result = _dao.updateAsync(_entity)

            // The response body is whatever updateAsync returns, serialized by Ktor's content
            // negotiation.
            call.respond(_result)
        }

        get("findAllClazzesBySchool") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _schoolUid = call.request.queryParameters["schoolUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllClazzesBySchool(_schoolUid, _clientId)

            call.respond(_result)
        }

        get("findAllClazzesBySchoolLive") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _schoolUid = call.request.queryParameters["schoolUid"]?.toLong() ?: 0L
            // When offset is omitted the query starts at 0. For ?offset=20&limit=10 the helper
            // receives 20 and 10.
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // When limit is omitted the helper receives Int.MAX_VALUE (2147483647), so the page
            // size in practice covers every matching row.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllClazzesBySchoolLive(_schoolUid, _offset, _limit, _clientId)

            call.respond(_result)
        }

        get("updateSchoolOnClazzUid") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // Both uids default to 0L when absent, and the update is still carried out with those
            // values.
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _schoolUid = call.request.queryParameters["schoolUid"]?.toLong() ?: 0L
            // Although this route is a GET, it runs an update through the DAO and returns no
            // value.
            _dao.updateSchoolOnClazzUid(_clazzUid, _schoolUid)

            // The write returns nothing, so the route answers 204 with an empty body once
            // updateSchoolOnClazzUid has finished.
            call.respond(HttpStatusCode.NoContent, "")
        }

        get("findClazzesWithPermission") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // The search text is passed through unchanged, and an absent value becomes an empty
            // string.
            val _searchQuery = call.request.queryParameters["searchQuery"] ?: ""
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            // Each of the following filters defaults to zero when absent, including currentTime
            // and permission. The helper therefore receives 0L as the time and 0L as the
            // permission unless the caller supplies them.
            val _excludeSchoolUid = call.request.queryParameters["excludeSchoolUid"]?.toLong() ?: 0L
            val _sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            val _filter = call.request.queryParameters["filter"]?.toInt() ?: 0
            val _currentTime = call.request.queryParameters["currentTime"]?.toLong() ?: 0L
            val _permission = call.request.queryParameters["permission"]?.toLong() ?: 0L
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            // The parameters are passed in a fixed order with the client id last, matching the
            // order of findClazzesWithPermission on the helper.
            val _result = _ktorHelperDao.findClazzesWithPermission(_searchQuery, _personUid, _excludeSchoolUid, _sortOrder, _filter, _currentTime, _permission, _offset, _limit, _clientId)

            call.respond(_result)
        }

        get("findByClazzName") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _name = call.request.queryParameters["name"] ?: ""
            val _result = _ktorHelperDao.findByClazzName(_name, _clientId)

            call.respond(_result)
        }

        get("updateClazzAttendanceAverageAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            // Only clazzUid is read, and the DAO recomputes the average for that class. The caller
            // gets 204 and no value back.
            _dao.updateClazzAttendanceAverageAsync(_clazzUid)

            call.respond(HttpStatusCode.NoContent, "")
        }

        get("getClazzWithDisplayDetails") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getClazzWithDisplayDetails(_clazzUid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findClazzesWithEffectiveHolidayCalendarAndFilter") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _filterUid = call.request.queryParameters["filterUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findClazzesWithEffectiveHolidayCalendarAndFilter(_filterUid, _clientId)

            call.respond(_result)
        }

        get("getClazzWithSchool") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _clazzUid = call.request.queryParameters["clazzUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getClazzWithSchool(_clazzUid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        // Same decode, zero and write sequence as updateAsync, but this route calls the DAO's
        // blocking insert.
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Clazz = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<Clazz>() {}.type)
            _entity.clazzMasterChangeSeqNum = 0
            _entity.clazzLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)

            // The body is whatever insert returns for this entity.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Clazz = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<Clazz>() {}.type)
            _entity.clazzMasterChangeSeqNum = 0
            _entity.clazzLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)

            call.respond(_result)
        }

        // The body is decoded as a JSON array of Clazz. Every element has both change sequence
        // numbers zeroed before the whole list goes to the DAO in one call.
        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<Clazz> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Clazz>>(){}.type)
            // This loop changes the decoded objects in place, so the list handed to insertList
            // already holds the zeroed values.
            _entityList.forEach {
                it.clazzMasterChangeSeqNum = 0
                it.clazzLocalChangeSeqNum = 0
            }
            _dao.insertList(_entityList)

            // The batch write returns nothing, so success is reported as 204 with no body.
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Same sequence as insertList, except the list goes to updateList.
        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<Clazz> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Clazz>>(){}.type)
            _entityList.forEach {
                it.clazzMasterChangeSeqNum = 0
                it.clazzLocalChangeSeqNum = 0
            }
            _dao.updateList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // This is the single-entity counterpart of updateList. It zeroes the two fields and then
        // answers 204, because update returns no value.
        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Clazz = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<Clazz>() {}.type)
            _entity.clazzMasterChangeSeqNum = 0
            _entity.clazzLocalChangeSeqNum = 0
            _dao.update(_entity)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // This is the suspending variant of insertList, with the same zeroing and the same 204
        // reply.
        post("insertListAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<Clazz> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Clazz>>(){}.type)
            _entityList.forEach {
                it.clazzMasterChangeSeqNum = 0
                it.clazzLocalChangeSeqNum = 0
            }
            _dao.insertListAsync(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // This is the suspending variant of updateList, with the same zeroing and the same 204
        // reply.
        post("updateListAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<Clazz> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Clazz>>(){}.type)
            _entityList.forEach {
                it.clazzMasterChangeSeqNum = 0
                it.clazzLocalChangeSeqNum = 0
            }
            _dao.updateListAsync(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Acknowledgement routes never build the DAO or the query helper. They need only the sync
        // helper, to record that the client node has received rows.
        post("_ackClazzReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // The client id from x-nid is written into every tracker row below. A request without
            // the header records the acknowledgements under client 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            // The body is a JSON array of EntityAck. Each element supplies the epk and csn that
            // are copied into a tracker row.
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each acknowledgement becomes one Clazz_trk, and the whole list goes to
            // _replaceClazz_trk in a single call. For example, an ack {epk: 5, csn: 12} from node
            // 42 becomes Clazz_trk(clientId = 42, epk = 5, csn = 12, rx = true).
            _syncHelper._replaceClazz_trk(_ackList.map {
                // rx is set to true for every row, marking the entity version given by epk and csn
                // as received by this client.
                Clazz_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            // Nothing is returned to the caller. The 204 status confirms the tracker rows were
            // handed to the sync helper.
            call.respond(HttpStatusCode.NoContent, "")
        }

        // Same sequence as the Clazz acknowledgement, but the tracker rows are School_trk and go
        // to _replaceSchool_trk.
        post("_ackSchoolReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceSchool_trk(_ackList.map {
                School_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Same sequence as the Clazz acknowledgement, with HolidayCalendar_trk rows passed to
        // _replaceHolidayCalendar_trk.
        post("_ackHolidayCalendarReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceHolidayCalendar_trk(_ackList.map {
                HolidayCalendar_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Same sequence as the Clazz acknowledgement, with ClazzMember_trk rows passed to
        // _replaceClazzMember_trk. These four ack routes cover the entity types that the read
        // routes above may send to a client.
        post("_ackClazzMemberReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(), 
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceClazzMember_trk(_ackList.map {
                ClazzMember_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
