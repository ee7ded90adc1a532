/*
 * Decodes a Person from an HTTP response, mapping 204 No Content to null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.receivePersonOrNull(): Person? {
    // A 204 response has no body to decode.
    return if(this.status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<Person?>()
    }
}
