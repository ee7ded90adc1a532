/*
 * Registers six GET endpoints on a Ktor Route, each named after a SystemPermissionDao query. Every
 * handler follows the same four steps. The adapter gets the Dao and its database for the current
 * call. The call is turned into a Door request bound to that database. The matching _DoorHttp
 * method on the Dao builds a response with the shared server config, and that response is sent
 * back as JSON. The handlers share no state beyond the serverConfig and daoCallAdapter given at
 * registration.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DbAndDao
import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

/**
 * Ktor GET routes that serve this Dao's HTTP server functions.
 */
@kotlin.Suppress("NAME_SHADOWING", "UnusedImport", "LocalVariableName", "ClassName",
        "REDUNDANT_NULLABLE", "USELESS_CAST", "UNCHECKED_CAST", "UNUSED_VARIABLE")
fun Route.SystemPermissionDao_KtorRoute(serverConfig: DoorHttpServerConfig,
        daoCallAdapter: KtorCallDaoAdapter<SystemPermissionDao>) {
  get("findByPersonUidAsFlow") {
    // The adapter is invoked per request, so each call gets its own DbAndDao pair rather than one
    // fixed when the routes were registered.
    val _daoAndDb: DbAndDao<SystemPermissionDao> = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao
    // The request is built against the same db the Dao came from, so both work on one database.
    val _request = call.toDoorRequest(_daoAndDb.db)
    val _response = _dao.findByPersonUidAsFlow_DoorHttp(serverConfig, _request)
    call.respondDoorJson(_response)
  }
  get("personHasSystemPermission") {
    val _daoAndDb: DbAndDao<SystemPermissionDao> = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao
    val _request = call.toDoorRequest(_daoAndDb.db)
    val _response = _dao.personHasSystemPermission_DoorHttp(serverConfig, _request)
    call.respondDoorJson(_response)
  }
  get("personHasSystemPermissionAsFlow") {
    val _daoAndDb: DbAndDao<SystemPermissionDao> = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao
    val _request = call.toDoorRequest(_daoAndDb.db)
    val _response = _dao.personHasSystemPermissionAsFlow_DoorHttp(serverConfig, _request)
    call.respondDoorJson(_response)
  }
  get("personHasSystemPermissionPairAsFlow") {
    val _daoAndDb: DbAndDao<SystemPermissionDao> = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao
    val _request = call.toDoorRequest(_daoAndDb.db)
    val _response = _dao.personHasSystemPermissionPairAsFlow_DoorHttp(serverConfig, _request)
    call.respondDoorJson(_response)
  }
  get("personHasSystemPermissionPair") {
    val _daoAndDb: DbAndDao<SystemPermissionDao> = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao
    val _request = call.toDoorRequest(_daoAndDb.db)
    val _response = _dao.personHasSystemPermissionPair_DoorHttp(serverConfig, _request)
    call.respondDoorJson(_response)
  }
  get("personHasEditAndViewPermissionForPersonAsFlow") {
    // Same steps as the routes above; only the _DoorHttp method differs, so each route path must
    // stay matched to its method name.
    val _daoAndDb: DbAndDao<SystemPermissionDao> = daoCallAdapter.invoke(call)
    val _dao = _daoAndDb.dao
    val _request = call.toDoorRequest(_daoAndDb.db)
    val _response = _dao.personHasEditAndViewPermissionForPersonAsFlow_DoorHttp(serverConfig, _request)
    call.respondDoorJson(_response)
  }
}
