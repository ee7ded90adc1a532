/*
 * Reads an HTTP response as a ContentEntry, giving null when the server answers 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

private suspend fun HttpResponse.receiveContentEntry(): ContentEntry? {
    // A 204 has no body to deserialize.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<ContentEntry?>()
    }
}
