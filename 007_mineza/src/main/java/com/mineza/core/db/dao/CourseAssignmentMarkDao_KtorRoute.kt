/*
 * Exposes two CourseAssignmentMarkDao queries as GET routes. Each handler gets a dao and database
 * from the adapter for the current call, runs the matching _DoorHttp method and sends back its
 * result as JSON.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDaoAdapter
import com.mineza.door.ktor.respondDoorJson
import com.mineza.door.ktor.toDoorRequest

import io.ktor.server.application.call
import io.ktor.server.routing.Route
import io.ktor.server.routing.get

fun Route.CourseAssignmentMarkDao_KtorRoute(serverConfig: DoorHttpServerConfig, daoCallAdapter: KtorCallDaoAdapter<CourseAssignmentMarkDao>) {
    get("getAllMarksForUserAsFlow"){
        val daoAndDb = daoCallAdapter.invoke(call)
        // The request is built from daoAndDb.db, so the query uses the same database that the
        // adapter paired with this dao.
        val responseBody = daoAndDb.dao.getAllMarksForUserAsFlow_DoorHttp(serverConfig, call.toDoorRequest(daoAndDb.db))
        call.respondDoorJson(responseBody)
    }
    get("getAllMarksForSubmitterAsFlow"){
        val daoAndDb = daoCallAdapter.invoke(call)
        val responseBody = daoAndDb.dao.getAllMarksForSubmitterAsFlow_DoorHttp(serverConfig, call.toDoorRequest(daoAndDb.db))
        call.respondDoorJson(responseBody)
    }
}
