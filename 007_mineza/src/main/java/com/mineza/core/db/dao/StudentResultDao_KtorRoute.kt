/*
 * Registers a GET route that resolves a DAO and database from each call, runs
 * findByClazzAndStudent_DoorHttp on the request, and responds with the result through
 * respondDoorJson.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.StudentResultDao_KtorRoute(
    serverConfig: DoorHttpServerConfig,
    daoCallAdapter: KtorCallDaoAdapter<StudentResultDao>
) {
    get("findByClazzAndStudent") {
        // The adapter is invoked once per request; the db it yields builds the request object, and
        // its dao handles the query.
        daoCallAdapter.invoke(call).also {
            call.respondDoorJson(it.dao.findByClazzAndStudent_DoorHttp(serverConfig, call.toDoorRequest(it.db)))
        }
    }
}
