/*
 * Mounts the Person DAO's HTTP endpoints on a Ktor Route. Each GET reads the `x-nid` header and
 * the query parameters, runs the query helper for the call's database and answers with its result.
 * Each POST decodes the JSON body with the Gson from Kodein DI and writes through the DAO. The
 * three lambdas map the database, found through _typeToken, to the DAO, the sync helper and the
 * query helper, so the same routes serve whichever database type T the caller installs.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Person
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

/**
 * The HTTP routes of [PersonDao] under "PersonDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.PersonDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> PersonDao, _syncHelperFn: (T) -> PersonDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> PersonDao_KtorHelper) {
    // All paths below are relative to this segment, so a client asks for, e.g.,
    // `PersonDao/findByUid?uid=42`.
    route("PersonDao") {
        get("findByUsername") {
            val _db = unwrappedDbOnCall(_typeToken)
            // The header is parsed with toInt(), so a non-numeric value throws
            // NumberFormatException before any query runs; an absent header gives 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Kept nullable: with no `username` parameter the helper receives null rather than an
            // empty string.
            val _username = call.request.queryParameters["username"]
            val _result = _ktorHelperDao.findByUsername(_username, _clientId)
            // A null result becomes 204 No Content with an empty body, so the client gets no JSON
            // at all when no row matches.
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
            // Example: `?uid=42` gives 42L; no `uid` gives 0L; `uid=abc` throws from toLong().
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(_uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findPersonAccountByUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findPersonAccountByUid(_uid, _clientId)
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
            // The route responds once with whatever the helper returns for this uid, and a null
            // result again gives 204.
            val _result = _ktorHelperDao.findByUidLive(_uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByUidAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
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

        get("findPersonsWithPermission") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _timestamp = call.request.queryParameters["timestamp"]?.toLong() ?: 0L
            val _excludeClazz = call.request.queryParameters["excludeClazz"]?.toLong() ?: 0L
            val _excludeSchool = call.request.queryParameters["excludeSchool"]?.toLong() ?: 0L
            // getAll collects repeated parameters: `excludeSelected=4&excludeSelected=9` gives [4,
            // 9], no occurrence gives an empty list, and any non-numeric entry throws.
            val _excludeSelected = call.request.queryParameters.getAll("excludeSelected")?.map { it.toLong() } ?: listOf()
            val _accountPersonUid = call.request.queryParameters["accountPersonUid"]?.toLong() ?: 0L
            val _sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            val _searchText = call.request.queryParameters["searchText"]
            // offset and limit appear only on this route and the helper, not on PersonDao's
            // DataSource.Factory form; with neither given, offset 0 and limit Int.MAX_VALUE ask
            // for every matching row from the start.
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findPersonsWithPermission(_timestamp, _excludeClazz, _excludeSchool, _excludeSelected, _accountPersonUid, _sortOrder, _searchText, _offset, _limit, _clientId)
            // A list result is always sent, even when it is empty, so this route never answers
            // 204.
            call.respond(_result)
        }

        get("findPersonsWithPermissionAsList") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _timestamp = call.request.queryParameters["timestamp"]?.toLong() ?: 0L
            val _excludeClazz = call.request.queryParameters["excludeClazz"]?.toLong() ?: 0L
            val _excludeSchool = call.request.queryParameters["excludeSchool"]?.toLong() ?: 0L
            val _excludeSelected = call.request.queryParameters.getAll("excludeSelected")?.map { it.toLong() } ?: listOf()
            val _accountPersonUid = call.request.queryParameters["accountPersonUid"]?.toLong() ?: 0L
            val _sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            val _searchText = call.request.queryParameters["searchText"]
            // Same parameters as findPersonsWithPermission but without offset and limit, so the
            // whole list goes back in one response.
            val _result = _ktorHelperDao.findPersonsWithPermissionAsList(_timestamp, _excludeClazz, _excludeSchool, _excludeSelected, _accountPersonUid, _sortOrder, _searchText, _clientId)
            call.respond(_result)
        }

        get("findByUidWithDisplayDetailsLive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidWithDisplayDetailsLive(_personUid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("getAllPerson") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Only the client id reaches the helper; no query parameter is read.
            val _result = _ktorHelperDao.getAllPerson(_clientId)
            call.respond(_result)
        }

        // Write routes use the DAO, not the helper, so the row goes through PersonDao itself and
        // no client id is read.
        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Delegated with `by`, so Gson is fetched from the DI container when _gson is first
            // read, inside fromJson below.
            val _gson: Gson by _di.instance()
            // The body is read as a String and decoded by Gson with an anonymous TypeToken
            // subclass, which keeps the generic type at runtime; the List routes need that.
            val _entity: Person = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Person>() {}.type)
            // Both change sequence numbers are zeroed before the write, so the values the client
            // sent in these fields are not stored as sent.
            _entity.personMasterChangeSeqNum = 0
            _entity.personLocalChangeSeqNum = 0
            val _result = _dao.insert(_entity)
            // The DAO's insert result is sent as the response body.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Person = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Person>() {}.type)
            _entity.personMasterChangeSeqNum = 0
            _entity.personLocalChangeSeqNum = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<Person> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Person>>() {}.type)
            // Every element is zeroed the same way; an empty list passes straight to insertList.
            _entity.forEach {
                it.personMasterChangeSeqNum = 0
                it.personLocalChangeSeqNum = 0
            }
            _dao.insertList(_entity)
            // insertList returns nothing, so the reply is 204 No Content.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<Person> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Person>>() {}.type)
            _entity.forEach {
                it.personMasterChangeSeqNum = 0
                it.personLocalChangeSeqNum = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Person = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Person>() {}.type)
            _entity.personMasterChangeSeqNum = 0
            _entity.personLocalChangeSeqNum = 0
            // update has no result, so 204 is sent; updateAsync below answers with the Int it
            // returns.
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: Person = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Person>() {}.type)
            _entity.personMasterChangeSeqNum = 0
            _entity.personLocalChangeSeqNum = 0
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }

        post("_ackPersonReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // The client id comes from the header, not from the body, so every tracker built below
            // is stored under the calling node.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Example: x-nid 3 and a body of [{epk:42,csn:7}] give one Person_trk(clientId=3,
            // epk=42, csn=7, rx=true); rx is true for every tracker made here.
            _syncHelper._replacePerson_trk(_ackList.map {
                Person_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
