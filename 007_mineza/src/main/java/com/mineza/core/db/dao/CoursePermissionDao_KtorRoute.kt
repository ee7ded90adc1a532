/*
 * Registers ten GET endpoints on a Ktor Route, each exposing one CoursePermissionDao query over
 * HTTP. Every handler runs the same steps: the adapter resolves the dao and database for the call,
 * the call becomes a door request bound to that database, the dao's matching _DoorHttp method runs
 * with the server config and that request, and its result is sent back as JSON. The order matters
 * because building the request needs the db returned by the adapter.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

/**
 * Each endpoint path equals the dao method name; serverConfig and daoCallAdapter are shared by all
 * handlers, which otherwise hold only per-call locals.
 */
fun Route.CoursePermissionDao_KtorRoute(serverConfig: DoorHttpServerConfig,
        daoCallAdapter: KtorCallDaoAdapter<CoursePermissionDao>) {
	get("findByClazzUidAsPagingSource") {
		// Called once per request, so the dao and db pair is resolved for each call, not cached
		// across calls.
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		// Built from daoAndDb.db so the request refers to the same database the dao came from.
		val _request = call.toDoorRequest(daoAndDb.db)
		// The route does no parsing of its own; the whole request goes to the _DoorHttp method
		// along with serverConfig.
		val _result = _dao.findByClazzUidAsPagingSource_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("findByUidAndClazzUid") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.findByUidAndClazzUid_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("findByUidAndClazzUidAsFlow") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.findByUidAndClazzUidAsFlow_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("userHasEnrolmentEditPermission") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.userHasEnrolmentEditPermission_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("personHasPermissionWithClazzAsFlow2") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.personHasPermissionWithClazzAsFlow2_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("personHasPermissionWithClazzPairAsFlow") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.personHasPermissionWithClazzPairAsFlow_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("personHasPermissionWithClazzPairAsync") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.personHasPermissionWithClazzPairAsync_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("personHasPermissionWithClazzTripleAsFlow") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.personHasPermissionWithClazzTripleAsFlow_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("personHasPermissionWithClazzAsync2") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.personHasPermissionWithClazzAsync2_DoorHttp(serverConfig, _request)
		call.respondDoorJson(_result)
	}
	get("userPermissionsForAssignmentSubmitterUid") {
		val daoAndDb = daoCallAdapter(call)
		val _dao = daoAndDb.dao
		val _request = call.toDoorRequest(daoAndDb.db)
		val _result = _dao.userPermissionsForAssignmentSubmitterUid_DoorHttp(serverConfig, _request)
		// Same steps as the other nine handlers; adding an endpoint here needs a matching
		// _DoorHttp method on the dao.
		call.respondDoorJson(_result)
	}
}
