/*
 * Exposes RoleDao over HTTP. Each handler looks up the database for the call with
 * unwrappedDbOnCall and builds the DAO or helper it needs from the factory functions on every
 * request. Query parameters arrive as strings, are parsed with toInt or toLong, and fall back to
 * fixed defaults when absent. A nullable result that is null becomes 204 No Content with an empty
 * body, a non-null one is sent as the body, and write routes with no result also answer 204.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Role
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

// Registers the RoleDao HTTP routes under "RoleDao": the queries (run for the client node named by
// the x-nid header), the writes (change sequence numbers reset) and the sync acknowledgement.
@Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName", "LocalVariableName", "PropertyName",
        "FunctionName", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
/**
 * _daoFn serves the writes, _ktorHelperDaoFn the reads, and _syncHelperFn only the acknowledgement
 * route.
 */
public fun <T: DoorDatabase> Route.RoleDao_KtorRoute(_typeToken: TypeToken<T>,
        _daoFn: (T) -> RoleDao, _syncHelperFn: (T) -> RoleDao_SyncHelper,
        _ktorHelperDaoFn: (T) -> RoleDao_KtorHelper) {
    route("RoleDao") {
        get("findByName") {
            val _db = unwrappedDbOnCall(_typeToken)
            // A missing x-nid header gives client id 0; a header that is not a number makes toInt
            // throw NumberFormatException.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing roleName becomes the empty string, so the lookup searches for a role with
            // an empty name.
            val _roleName = call.request.queryParameters["roleName"] ?: ""
            val _result = _ktorHelperDao.findByName(_roleName, _clientId)

            // A role that is not found answers 204 with an empty body rather than an error status.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        post("insertOrReplace") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // The Gson instance comes from the Kodein container through a property delegate.
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Role = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Role>() {}.type)
            // Both change sequence numbers are set to 0 whatever the client sent, before the
            // entity reaches the DAO; the other write routes below do the same.
            _entity.roleMasterCsn = 0
            _entity.roleLocalCsn = 0
            _dao.insertOrReplace(_entity)

            call.respond(HttpStatusCode.NoContent, "")
        }

        get("findByNameSync") {
            val _db = unwrappedDbOnCall(_typeToken)
            // Same parameter handling as findByName, served by the helper's blocking method.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _roleName = call.request.queryParameters["roleName"] ?: ""
            val _result = _ktorHelperDao.findByNameSync(_roleName, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findAllActiveRoles") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            // Without paging parameters the whole result is asked for: offset 0 and limit
            // Int.MAX_VALUE. Example: ?offset=20 alone asks for every active role after the first
            // 20.
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllActiveRoles(_offset, _limit, _clientId)

            // The list is sent as is, so no rows gives an empty list, not 204.
            call.respond(_result)
        }

        get("findAllActiveRolesSorted") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing sortOrder is 0 and a missing searchText is the empty string; both are
            // passed on unchanged.
            val _sortOrder = call.request.queryParameters["sortOrder"]?.toInt() ?: 0
            val _searchText = call.request.queryParameters["searchText"] ?: ""
            val _offset = call.request.queryParameters["offset"]?.toInt() ?: 0
            val _limit = call.request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
            val _result = _ktorHelperDao.findAllActiveRolesSorted(_sortOrder, _searchText, _offset,
                    _limit, _clientId)

            call.respond(_result)
        }

        get("findAllActiveRolesLive") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _result = _ktorHelperDao.findAllActiveRolesLive(_clientId)

            call.respond(_result)
        }

        get("inactiveRole") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            // A write served over GET; it goes to the DAO directly, without the client id, and a
            // missing uid is sent as 0.
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            _dao.inactiveRole(_uid)

            call.respond(HttpStatusCode.NoContent, "")
        }

        get("inactiveRoleAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _dao.inactiveRoleAsync(_uid)

            // Responds with the row count returned by inactiveRoleAsync.
            call.respond(_result)
        }

        get("findByUidAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            // A missing uid asks for roleUid 0.
            val _result = _ktorHelperDao.findByUidAsync(_uid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByUidListAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            val _uid = call.request.queryParameters["uid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidListAsync(_uid, _clientId)

            // The helper may return null here, which answers 204, while an empty list is sent as a
            // normal body.
            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        get("findByPermissionAndNameAsync") {
            val _db = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao = _ktorHelperDaoFn(_db)
            // A missing permission becomes 0 and a missing name the empty string.
            val _permission = call.request.queryParameters["permission"]?.toLong() ?: 0L
            val _name = call.request.queryParameters["name"] ?: ""
            val _result = _ktorHelperDao.findByPermissionAndNameAsync(_permission, _name, _clientId)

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
            val _result = _ktorHelperDao.findByUidLive(_uid, _clientId)

            if(_result != null) {
                call.respond(_result)
            }else {
                call.respond(HttpStatusCode.NoContent, "")
            }
        }

        // Same decode-and-zero steps as insertOrReplace, then updateAsync.
        post("updateAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Role = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Role>() {}.type)
            _entity.roleMasterCsn = 0
            _entity.roleLocalCsn = 0
            // Responds with the count updateAsync returns.
            val _result = _dao.updateAsync(_entity)

            call.respond(_result)
        }

        post("insert") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Role = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Role>() {}.type)
            _entity.roleMasterCsn = 0
            _entity.roleLocalCsn = 0
            // Responds with the id insert returns.
            val _result = _dao.insert(_entity)

            call.respond(_result)
        }

        post("insertAsync") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Role = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Role>() {}.type)
            _entity.roleMasterCsn = 0
            _entity.roleLocalCsn = 0
            val _result = _dao.insertAsync(_entity)

            call.respond(_result)
        }

        post("insertList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<Role> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Role>>(){}.type)
            // Zeroes both sequence numbers on every entity of the list before the single
            // insertList call.
            _entityList.forEach {
                it.roleMasterCsn = 0
                it.roleLocalCsn = 0
            }
            _dao.insertList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        post("updateList") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entityList: List<Role> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<Role>>(){}.type)
            _entityList.forEach {
                it.roleMasterCsn = 0
                it.roleLocalCsn = 0
            }
            _dao.updateList(_entityList)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Single-entity update; it responds 204 without a row count.
        post("update") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _dao = _daoFn(_db)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            val _entity: Role = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<Role>() {}.type)
            _entity.roleMasterCsn = 0
            _entity.roleLocalCsn = 0
            _dao.update(_entity)

            call.respond(HttpStatusCode.NoContent, "")
        }

        // Records that the client named by x-nid has received the listed Role changes.
        post("_ackRoleReceived") {
            val _di = di()
            val _db = unwrappedDbOnCall(_typeToken)
            val _gson: com.google.gson.Gson by _di.instance<com.google.gson.Gson>()
            // Here the client id says whose receipt is recorded, so a missing header records it
            // for client 0.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _requestId = call.request.queryParameters["reqId"]?.toInt() ?: 0
            val _ackList: List<EntityAck> = _gson.fromJson(call.receiveOrNull<String>(),
                    object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            // Each acknowledgement becomes one Role_trk row with the caller's client id, its epk
            // and csn, and rx true, all passed in one call. Example: x-nid 5 acknowledging two
            // entities yields two rows with clientId 5.
            _syncHelper._replaceRole_trk(_ackList.map {
                Role_trk(clientId = _clientId, epk = it.epk, csn = it.csn, rx = true)
            })

            call.respond(HttpStatusCode.NoContent, "")
        }
    }
}
