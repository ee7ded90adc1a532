/*
 * Reads a Person from an HTTP response, returning null for 204 No Content instead of parsing an
 * empty body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receivePersonOrNull(): Person? {
    return if(status == HttpStatusCode.NoContent) null else receive<Person?>()
}
