/*
 * Serves PersonGroup over HTTP on a Ktor Route. Three GET lookups by uid go through the query
 * helper chosen for the call's database, with the `x-nid` client id. Six POST writes decode a
 * PersonGroup, or a list of them, from JSON and go through PersonGroupDao after zeroing
 * groupMasterCsn and groupLocalCsn. One POST records acknowledgements as PersonGroup_trk rows. The
 * three lambdas turn the database found through _typeToken into the DAO, the sync helper and the
 * query helper.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroup_trk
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
 * The HTTP routes of [PersonGroupDao] under "PersonGroupDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.PersonGroupDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> PersonGroupDao, _syncHelperFn: (T) -> PersonGroupDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> PersonGroupDao_KtorHelper) {
    // Every path below sits under this segment, e.g. `PersonGroupDao/findByUid`.
    route("PersonGroupDao") {
        get("findByUid") {
            val _db = unwrappedDbOnCall(_typeToken)
            // An absent header means client id 0; a value that is not an integer throws
            // NumberFormatException from toInt().
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // `?uid=15` gives 15L; no parameter gives 0L.
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(_uid, _clientId)
            // No matching group gives 204 No Content with an empty body instead of a serialised
            // null.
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

        get("findByUidLive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // The helper's findByUidLive returns PersonGroup?, so the live lookup is answered
            // once, in the same way as findByUid.
            val _result = _ktorHelperDao.findByUidLive(_uid, _clientId)
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // Resolved lazily from Kodein through the `by` delegate when fromJson first reads it.
            val _gson: Gson by _di.instance()
            // The body is taken as a String and decoded with an anonymous TypeToken, so Gson knows
            // the target type, including List<PersonGroup> on the list routes.
            val _entity: PersonGroup = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<PersonGroup>() {}.type)
            // Zeroing both csn fields means whatever the client put in them is not written with
            // the row.
            _entity.groupMasterCsn = 0
            _entity.groupLocalCsn = 0
            val _result = _dao.insert(_entity)
            // The DAO's insert result is the response body.
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: PersonGroup = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<PersonGroup>() {}.type)
            _entity.groupMasterCsn = 0
            _entity.groupLocalCsn = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<PersonGroup> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<PersonGroup>>() {}.type)
            // Applied to each decoded element; an empty list skips the loop and is handed on as
            // is.
            _entity.forEach {
                it.groupMasterCsn = 0
                it.groupLocalCsn = 0
            }
            _dao.insertList(_entity)
            // insertList has no result, so the reply is 204.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<PersonGroup> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<PersonGroup>>() {}.type)
            _entity.forEach {
                it.groupMasterCsn = 0
                it.groupLocalCsn = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: PersonGroup = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<PersonGroup>() {}.type)
            _entity.groupMasterCsn = 0
            _entity.groupLocalCsn = 0
            _dao.update(_entity)
            // update yields nothing and answers 204; updateAsync answers with its Int result.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: PersonGroup = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<PersonGroup>() {}.type)
            _entity.groupMasterCsn = 0
            _entity.groupLocalCsn = 0
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }

        post("_ackPersonGroupReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // The acknowledging node is identified by this header only.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // For x-nid 5 and [{epk:8,csn:2},{epk:9,csn:4}], this passes two PersonGroup_trk rows
            // with clientId 5 and rx=true to the sync helper's replace.
            _syncHelper._replacePersonGroup_trk(_ackList.map {
                PersonGroup_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
