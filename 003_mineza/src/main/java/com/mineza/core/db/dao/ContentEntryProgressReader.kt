/*
 * Reads a ContentEntryProgress from an HTTP response, deserializing the body with Ktor's receive.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class ContentEntryProgressReader {

    suspend fun read(response: HttpResponse): ContentEntryProgress? {
        // A 204 No Content status means no progress record, so null is returned without reading
        // any body.
        return if (response.status == HttpStatusCode.NoContent) {
            null
        } else {
            response.call.receive()
        }
    }
}
