/*
 * Reads a PersonGroup from an HTTP response, or returns null when the server sends 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.receivePersonGroupOrNull(): PersonGroup? {
    // A 204 reply carries no body, so it is not deserialized.
    if(status == HttpStatusCode.NoContent)
        return null

    return call.receive<PersonGroup?>()
}
