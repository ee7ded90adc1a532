/*
 * Turns an HTTP response into an optional ClazzWorkWithSubmission, returning null for a 204 reply
 * and otherwise deserializing the body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkWithSubmission

import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun receiveClazzWorkWithSubmission(response: HttpResponse):
        ClazzWorkWithSubmission? {
    // This is checked before receive because a 204 response carries no body to decode.
    if(response.status == HttpStatusCode.NoContent)
        return null

    return response.call.receive(typeInfo<ClazzWorkWithSubmission?>()) as ClazzWorkWithSubmission?
}
