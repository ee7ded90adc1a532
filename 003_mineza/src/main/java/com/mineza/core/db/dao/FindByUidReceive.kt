/*
 * Reads a Schedule from an HTTP response, mapping a 204 No Content status to null instead of
 * decoding a body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun receiveScheduleOrNull(response: HttpResponse): Schedule? {
    return if(response.status == HttpStatusCode.NoContent) {
        null
    }else {
        response.call.receive<Schedule?>()
    }
}
