/*
 * Each handler unwraps the database for its own call and builds the object it needs from one of
 * the three supplied functions. Reads use _ktorHelperDaoFn, writes use _daoFn, and acks use
 * _syncHelperFn. No state is shared between requests apart from that database. Gson comes from the
 * call's Kodein container, and every body is read as one raw string before parsing. A read then
 * answers with the helper's result, a write with the DAO's return value or 204, and an ack with
 * 204.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRole_trk
import com.mineza.lib.db.entities.Role_trk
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
 * The HTTP routes of [EntityRoleDao] under "EntityRoleDao": each query its repository requests, run on the
 * query helper for the client node of the `x-nid` header (0 when absent: every row) with its
 * parameters by name, a missing one as 0, "" or none (a missing `limit` as no limit); the
 * writes through the DAO, with the posted rows' change sequence numbers reset; and the
 * `_ack<Entity>Received` posts that store the client's trackers of the rows it received.
 */
@Suppress("LocalVariableName", "FunctionName")
public fun <T: DoorDatabase> Route.EntityRoleDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> EntityRoleDao, _syncHelperFn: (T) -> EntityRoleDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> EntityRoleDao_KtorHelper) {
    // Every path below is served under the prefix EntityRoleDao/, for example
    // EntityRoleDao/findByUidAsync.
    route("EntityRoleDao") {
        get("findByEntitiyAndPersonGroupAndRole") {
            val _db = unwrappedDbOnCall(_typeToken)
            // An absent x-nid header gives 0, and the helper queries then skip their change filter
            // and return every matching row. A header that is not a number makes toInt throw.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // Each missing parameter becomes 0. For example, ?tableId=6&entityUid=42 with no
            // groupUid or roleUid matches only rows whose erGroupUid and erRoleUid are 0.
            val _tableId = call.request.queryParameters["tableId"]?.toInt() ?: 0
            val _entityUid = call.request.queryParameters["entityUid"]?.toLong() ?: 0L
            val _groupUid = call.request.queryParameters["groupUid"]?.toLong() ?: 0L
            val _roleUid = call.request.queryParameters["roleUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByEntitiyAndPersonGroupAndRole(_tableId, _entityUid, _groupUid, _roleUid, _clientId)
            call.respond(_result)
        }

        get("filterByPersonWithExtra") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _personGroupUid = call.request.queryParameters["personGroupUid"]?.toLong() ?: 0L
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // Int.MAX_VALUE stands for no limit. For example, offset=20 with no limit returns
            // every row after the first twenty that pass the filter.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.filterByPersonWithExtra(_personGroupUid, _offset, _limit, _clientId)
            call.respond(_result)
        }

        get("filterByPersonWithExtraAsList") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _personGroupUid = call.request.queryParameters["personGroupUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.filterByPersonWithExtraAsList(_personGroupUid, _clientId)
            call.respond(_result)
        }

        get("findByUidAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_uid, _clientId)
            // A null result is answered with 204 and an empty body instead of a serialized null,
            // so the client tells "no row" apart by the status code.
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
            // Over HTTP this returns one snapshot of the row, not live data.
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
            // Resolved lazily from the call's DI container the first time it is used.
            val _gson: Gson by _di.instance()
            // The anonymous TypeToken subclass carries the full EntityRole type into Gson's
            // fromJson.
            val _entity: EntityRole = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<EntityRole>() {}.type)
            // Both sequence numbers are set to 0 before the DAO sees the entity, so any values the
            // client sent are never passed on.
            _entity.erMasterCsn = 0
            _entity.erLocalCsn = 0
            // The Long that the DAO's insert returns is sent back as the response body.
            val _result = _dao.insert(_entity)
            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: EntityRole = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<EntityRole>() {}.type)
            _entity.erMasterCsn = 0
            _entity.erLocalCsn = 0
            val _result = _dao.insertAsync(_entity)
            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            // Without the List<EntityRole> type token, Gson's erasure would leave the elements as
            // maps instead of EntityRole objects.
            val _entity: List<EntityRole> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityRole>>() {}.type)
            // Each posted row has its sequence numbers reset, and an empty list passes through
            // with no changes.
            _entity.forEach {
                it.erMasterCsn = 0
                it.erLocalCsn = 0
            }
            _dao.insertList(_entity)
            // List writes return nothing from the DAO, so the reply is 204 with an empty body.
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: List<EntityRole> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityRole>>() {}.type)
            _entity.forEach {
                it.erMasterCsn = 0
                it.erLocalCsn = 0
            }
            _dao.updateList(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: EntityRole = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<EntityRole>() {}.type)
            _entity.erMasterCsn = 0
            _entity.erLocalCsn = 0
            _dao.update(_entity)
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val _entity: EntityRole = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<EntityRole>() {}.type)
            _entity.erMasterCsn = 0
            _entity.erLocalCsn = 0
            // The Int that updateAsync returns is sent back as the response body.
            val _result = _dao.updateAsync(_entity)
            call.respond(_result)
        }

        post("_ackEntityRoleReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // The acknowledging client is identified only by x-nid. Without the header the
            // trackers are stored for client 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each EntityAck becomes one EntityRole_trk row with rx set. The helper's MAX(csn)
            // subquery reads exactly those rows. For example, once epk 5 is acked at csn 12, that
            // client no longer receives the row while its erMasterCsn is 12, but receives it again
            // at 13.
            _syncHelper._replaceEntityRole_trk(_ackList.map {
                EntityRole_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }

        post("_ackRoleReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>() {}.type)
            val _syncHelper = _syncHelperFn(_db)
            // The same for Role_trk. These trackers feed the Role half of the filter in the
            // filterByPersonWithExtra queries, so an acked Role no longer lets its EntityRole row
            // through on its own.
            _syncHelper._replaceRole_trk(_ackList.map {
                Role_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })
            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
