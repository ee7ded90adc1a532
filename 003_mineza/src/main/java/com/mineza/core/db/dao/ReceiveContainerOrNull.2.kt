package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Returns null when the server answers with 204 No Content, otherwise receives the body as a Container.
 */
internal suspend fun HttpResponse.receiveContainerOrNull(): Container? {
    // A 204 response has no body to read, so it becomes null instead of a Container.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive()
    }
}
