/*
 * Reads a ContentEntryContentCategoryJoin from an HTTP response, returning null when the server
 * answers 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveJoinOrNull() : ContentEntryContentCategoryJoin? {
    // A 204 reply has no body to deserialize.
    if(this.status == HttpStatusCode.NoContent) {
        return null
    }

    return this.call.receive()
}
