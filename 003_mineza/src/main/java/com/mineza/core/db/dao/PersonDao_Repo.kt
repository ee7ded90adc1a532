package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Convenience function to return a Person instance whilst returning null if status
 * is HttpStatusCode.NoContent
 */
suspend fun HttpResponse.receivePersonOrNull(): Person? {
    // A 204 response carries no body, so there is nothing to deserialize into Person.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<Person?>()
    }
}
