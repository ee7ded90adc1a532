/*
 * Registers a GET route that, for each call, gets the DAO and database from the adapter, wraps the
 * Ktor call as a door request, runs the DAO's HTTP query handler and sends its result as JSON.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.toDoorRequest
import com.mineza.door.ktor.respondDoorJson
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.XapiSessionEntityDao_KtorRoute(
    serverConfig: DoorHttpServerConfig,
    daoCallAdapter: KtorCallDaoAdapter<XapiSessionEntityDao>,
){
    get("findMostRecentSessionByActorAndActivity") {
        val dao0 = daoCallAdapter.invoke(call)
        val _dao = dao0.dao
        // The request is built with the database that the adapter returned for this same call.
        val request = call.toDoorRequest(dao0.db)
        val retVal = _dao.findMostRecentSessionByActorAndActivity_DoorHttp(serverConfig, request)
        call.respondDoorJson(retVal)
    }
}
