package com.mineza.door.ktor

import com.mineza.door.DoorConstants
import io.ktor.application.ApplicationCallPipeline
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.response.respond
import io.ktor.routing.Route

/**
 * Refuses (400 Bad Request) every call to this route and the routes under it whose database
 * version header ([DoorConstants.HEADER_DBVERSION]) is missing or below [minVersion].
 */
fun Route.addDbVersionCheckIntercept(minVersion: Int) {
    intercept(ApplicationCallPipeline.Features) {
        val clientVersion = call.request.header(DoorConstants.HEADER_DBVERSION)?.toIntOrNull() ?: 0
        if (clientVersion < minVersion) {
            call.respond(HttpStatusCode.BadRequest, "Database version $clientVersion is below the minimum $minVersion")
            finish()
        }
    }
}
