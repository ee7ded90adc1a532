package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Reads a Schedule from the response body, or returns null when the server answered with No Content.
 */
suspend fun HttpResponse.receiveScheduleOrNull(): Schedule? {
    // A 204 response has no body to decode, so it maps to null before receive is tried.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<Schedule?>()
    }
}
