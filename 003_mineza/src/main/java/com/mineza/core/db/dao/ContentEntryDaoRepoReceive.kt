package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Reads a [ContentEntry] from the response, or returns null when the server answered with No Content.
 */
internal suspend fun HttpResponse.receiveContentEntryOrNull(): ContentEntry? {
    // A No Content response has no body to read, so it maps to null.
    return if(status != HttpStatusCode.NoContent) {
        receive<ContentEntry?>()
    }else {
        null
    }
}
