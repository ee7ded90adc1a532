package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Reads the response body as a Container, or returns null when the server replied 204 No Content.
 */
suspend fun HttpResponse.receiveContainerOrNull(): Container? {
    // A 204 reply has no body to deserialize, so null stands for no Container.
    return if(status == HttpStatusCode.NoContent)
        null
    else
        this.receive()
}
