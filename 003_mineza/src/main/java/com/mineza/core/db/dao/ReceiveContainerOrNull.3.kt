package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Reads a Container from the response body, or returns null when the server
 * answered with 204 No Content.
 */
internal suspend fun HttpResponse.receiveContainerOrNull(): Container? {
    // A 204 response has no body, so it maps to null without attempting to deserialize.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<Container?>()
    }
}
