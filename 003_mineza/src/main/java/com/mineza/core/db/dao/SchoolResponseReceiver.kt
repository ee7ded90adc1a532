package com.mineza.core.db.dao

import com.mineza.lib.db.entities.School

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Receive a School response, or null when the server answers with HTTP 204 No Content.
 */
suspend fun HttpResponse.receiveSchoolOrNull(): School?{
    // A 204 response carries no body, so the status is checked before reading one.
    return if(status == HttpStatusCode.NoContent) null else call.receive<School?>()
}
