/*
 * Registers three Ktor GET routes, each forwarding to the matching _DoorHttp method of
 * CourseGroupMemberDao and answering with its result as JSON. Each handler resolves the DAO and
 * database, builds a request tied to that database, then responds.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

/**
 * serverConfig goes unchanged to every DAO call, while daoCallAdapter picks the DAO and database
 * per call.
 */
fun Route.CourseGroupMemberDao_KtorRoute(
    serverConfig: DoorHttpServerConfig,
    daoCallAdapter: KtorCallDaoAdapter<CourseGroupMemberDao>,
) {
    get("findByCourseGroupSetAndClazz") {
        val daoAndDb = daoCallAdapter(call)
        val daoHttpResponse = daoAndDb.dao.findByCourseGroupSetAndClazz_DoorHttp(
            serverConfig,
            call.toDoorRequest(daoAndDb.db),
        )
        call.respondDoorJson(daoHttpResponse)
    }
    get("findByCourseGroupSetAndClazzAsFlow") {
        val daoAndDb = daoCallAdapter(call)
        val daoHttpResponse = daoAndDb.dao.findByCourseGroupSetAndClazzAsFlow_DoorHttp(
            serverConfig,
            call.toDoorRequest(daoAndDb.db),
        )
        call.respondDoorJson(daoHttpResponse)
    }
    get("findByCourseGroupSetAndGroupNumAsync") {
        val daoAndDb = daoCallAdapter(call)
        val daoHttpResponse = daoAndDb.dao.findByCourseGroupSetAndGroupNumAsync_DoorHttp(
            serverConfig,
            call.toDoorRequest(daoAndDb.db),
        )
        // The whole DAO response goes to respondDoorJson, so the reply's content comes from the
        // DAO method.
        call.respondDoorJson(daoHttpResponse)
    }
}
