/*
 * Reads a ClazzWorkSubmission from a response body, returning null for an HTTP 204 No Content
 * status.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

public suspend inline fun HttpResponse.receiveClazzWorkSubmissionOrNull(): ClazzWorkSubmission? {
    // A 204 response has no body to deserialize, so it maps straight to null.
    if(status == HttpStatusCode.NoContent)
        return null
    return receive<ClazzWorkSubmission?>()
}
