/*
 * Registers six Ktor GET routes, each exposing one ClazzInviteDao operation under a path named
 * after it. Every handler follows the same path: the adapter resolves a dao and database for the
 * current call, a request is built from the call and that database, the matching _DoorHttp
 * function runs it with the shared server config, and its result is sent as JSON.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.ClazzInviteDao_KtorRoute(
    serverConfig: DoorHttpServerConfig,
    daoCallAdapter: KtorCallDaoAdapter<ClazzInviteDao>,
) {
    get("findInviteAsync") {
// The adapter is invoked for each request, so every call gets its own dao and database.
daoCallAdapter(context).let {
    val _dao = it.dao
    // Built with it.db, the database the adapter returned alongside this dao.
    val _request = context.toDoorRequest(it.db)
    val _result = _dao.findInviteAsync_DoorHttp(serverConfig, _request)

    // The result goes out unchanged, and the handler adds no status or error handling of its own.
    context.respondDoorJson(_result)
}
}
    get("findClazzInviteEntityForInviteToken") {
daoCallAdapter(context).let {
    val _dao = it.dao
    val _request = context.toDoorRequest(it.db)
    val _result = _dao.findClazzInviteEntityForInviteToken_DoorHttp(serverConfig, _request)

    context.respondDoorJson(_result)
}
}
    get("findClazzInviteEntityForInviteTokenAsFlow") {
daoCallAdapter(context).let {
    val _dao = it.dao
    val _request = context.toDoorRequest(it.db)
    val _result = _dao.findClazzInviteEntityForInviteTokenAsFlow_DoorHttp(serverConfig, _request)

    context.respondDoorJson(_result)
}
}
    get("updateInviteStatus") {
daoCallAdapter(context).let {
    val _dao = it.dao
    val _request = context.toDoorRequest(it.db)
    val _result = _dao.updateInviteStatus_DoorHttp(serverConfig, _request)

    context.respondDoorJson(_result)
}
}
    get("findPendingInviteByPersonUid") {
daoCallAdapter(context).let {
    val _dao = it.dao
    val _request = context.toDoorRequest(it.db)
    val _result = _dao.findPendingInviteByPersonUid_DoorHttp(serverConfig, _request)

    context.respondDoorJson(_result)
}
}
    get("updateClazzInviteToRevokeInvite") {
daoCallAdapter(context).let {
    val _dao = it.dao
    val _request = context.toDoorRequest(it.db)
    val _result = _dao.updateClazzInviteToRevokeInvite_DoorHttp(serverConfig, _request)

    context.respondDoorJson(_result)
}
}
 }
