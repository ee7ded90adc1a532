/*
 * Turns an HTTP response into a ContentEntry, returning null for a 204 No Content reply.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveContentEntryOrNull(): ContentEntry? {
    return if(this.status == HttpStatusCode.NoContent) {
        null
    }else {
        // Any status other than 204 is read as a ContentEntry body.
        this.call.receive<ContentEntry?>()
    }
}
