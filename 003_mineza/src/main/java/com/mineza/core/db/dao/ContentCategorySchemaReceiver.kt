/*
 * Reads an HTTP response as a ContentCategorySchema, giving null when the server answers 204 No
 * Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveContentCategorySchema(): ContentCategorySchema? {
    // A 204 response has no body to deserialize, so null is returned instead of calling receive.
    return if(this.status == HttpStatusCode.NoContent) {
        null
    }else {
        this.call.receive()
    }
}
