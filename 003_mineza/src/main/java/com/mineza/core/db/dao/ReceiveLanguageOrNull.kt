/*
 * Reads a Language from an HTTP response body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

private suspend fun HttpResponse.receiveLanguageOrNull(): Language? {
    // A 204 No Content reply yields null without reading the body.
    return if(status == HttpStatusCode.NoContent) {
		null
	}else {
        // Every other status, errors included, goes to body deserialization.
        receive<Language?>()
    }
}
