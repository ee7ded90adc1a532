/*
 * Registers six GET endpoints on a Ktor route that expose StatementDao queries over HTTP. Every
 * handler runs the same steps in the same order: the adapter resolves the DAO and database for the
 * incoming call, the call is turned into a Door request bound to that database, the matching
 * _DoorHttp DAO function handles it with the shared server config, and its result is sent back as
 * JSON.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.toDoorRequest
import com.mineza.door.ktor.respondDoorJson
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

/**
 * serverConfig is passed unchanged to every handler, while daoCallAdapter runs once per request,
 * so each call gets its own DAO and database pair.
 */
public fun Route.StatementDao_KtorRoute(
    serverConfig: DoorHttpServerConfig,
    daoCallAdapter: KtorCallDaoAdapter<StatementDao>,
) {
    get("findStatusForStudentsInClazzAsFlow") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        // The request is built after the adapter call because it needs the database the adapter
        // returned.
        val request = call.toDoorRequest(daoAndDb.db)
        val response = dao.findStatusForStudentsInClazzAsFlow_DoorHttp(serverConfig, request)
        call.respondDoorJson(response)
    }

    get("findPersonsWithAttempts") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val request = call.toDoorRequest(daoAndDb.db)
        val response = dao.findPersonsWithAttempts_DoorHttp(serverConfig, request)
        call.respondDoorJson(response)
    }

    get("findSessionsByPersonAndContent") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val request = call.toDoorRequest(daoAndDb.db)
        val response = dao.findSessionsByPersonAndContent_DoorHttp(serverConfig, request)
        call.respondDoorJson(response)
    }

    get("findStatementsBySession") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val request = call.toDoorRequest(daoAndDb.db)
        val response = dao.findStatementsBySession_DoorHttp(serverConfig, request)
        call.respondDoorJson(response)
    }

    get("getUniqueVerbsForSession") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val request = call.toDoorRequest(daoAndDb.db)
        val response = dao.getUniqueVerbsForSession_DoorHttp(serverConfig, request)
        call.respondDoorJson(response)
    }

    get("scoreOrProgressDataExistsForContent") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val request = call.toDoorRequest(daoAndDb.db)
        // As in every route here, the path equals the DAO function name without the _DoorHttp
        // suffix.
        val response = dao.scoreOrProgressDataExistsForContent_DoorHttp(serverConfig, request)
        call.respondDoorJson(response)
    }

}
