/*
 * Reads a Site from an HTTP response, or gives null when the server reports no content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

@Suppress("unused")
suspend fun HttpResponse.receiveSiteOrNull(): Site? {
    // A 204 reply carries no body, so deserializing is skipped and null is returned.
    return if(status == HttpStatusCode.NoContent) null else call.receive()
}
