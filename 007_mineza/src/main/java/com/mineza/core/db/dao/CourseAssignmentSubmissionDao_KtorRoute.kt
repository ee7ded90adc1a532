/*
 * Exposes four DAO queries as GET endpoints, each path named after its DAO method. Every handler
 * gets a DAO and database from the call, wraps the call as a request for that database, runs the
 * matching _DoorHttp method with the server config, and sends back its result through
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

/**
 * The paths are relative to the Route this is called on.
 */
fun Route.CourseAssignmentSubmissionDao_KtorRoute(serverConfig: DoorHttpServerConfig,
        daoCallAdapter: KtorCallDaoAdapter<CourseAssignmentSubmissionDao>) {
    get("getAllSubmissionsFromSubmitterAsFlow"){
        // Resolved again for each request, so the DAO and database used are whatever the adapter
        // picks for this call.
        val daoAndDb = daoCallAdapter(call)
        call.respondDoorJson(daoAndDb.dao.getAllSubmissionsFromSubmitterAsFlow_DoorHttp(serverConfig, call.toDoorRequest(daoAndDb.db)))
    }

    get("getLatestSubmissionForUserAsync"){
        val daoAndDb = daoCallAdapter(call)
        call.respondDoorJson(daoAndDb.dao.getLatestSubmissionForUserAsync_DoorHttp(serverConfig, call.toDoorRequest(daoAndDb.db)))
    }

    get("findByUidAsFlow"){
        val daoAndDb = daoCallAdapter(call)
        call.respondDoorJson(daoAndDb.dao.findByUidAsFlow_DoorHttp(serverConfig, call.toDoorRequest(daoAndDb.db)))
    }

    get("findByAssignmentUidAndAccountPersonUid"){
        val daoAndDb = daoCallAdapter(call)
        call.respondDoorJson(daoAndDb.dao.findByAssignmentUidAndAccountPersonUid_DoorHttp(serverConfig, call.toDoorRequest(daoAndDb.db)))
    }

}
