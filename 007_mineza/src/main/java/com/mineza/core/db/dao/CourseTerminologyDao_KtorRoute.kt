/*
 * Registers three GET routes that all work the same way. Each resolves a DAO and its database from
 * the incoming call, passes the server config and a request built against that database to the
 * matching _DoorHttp extension, and sends back the JSON response it returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.CourseTerminologyDao_KtorRoute(
    serverConfig: DoorHttpServerConfig,
    daoCallAdapter: KtorCallDaoAdapter<CourseTerminologyDao>,
) {
    get("findAllCourseTerminologyPagingSource") {
        // The adapter runs once per call, so each request gets its own DAO and database pair and
        // nothing is shared between handlers.
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val responseJsonObj = dao.findAllCourseTerminologyPagingSource_DoorHttp(
            serverConfig = serverConfig,
            request = call.toDoorRequest(daoAndDb.db),
        )
        call.respondDoorJson(responseJsonObj)
    }

    get("getTerminologyForClazz") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val responseJsonObj = dao.getTerminologyForClazz_DoorHttp(
            serverConfig = serverConfig,
            request = call.toDoorRequest(daoAndDb.db),
        )
        call.respondDoorJson(responseJsonObj)
    }

    get("findByUidAsync") {
        val daoAndDb = daoCallAdapter(call)
        val dao = daoAndDb.dao
        val responseJsonObj = dao.findByUidAsync_DoorHttp(
            serverConfig = serverConfig,
            request = call.toDoorRequest(daoAndDb.db),
        )
        call.respondDoorJson(responseJsonObj)
    }
}
