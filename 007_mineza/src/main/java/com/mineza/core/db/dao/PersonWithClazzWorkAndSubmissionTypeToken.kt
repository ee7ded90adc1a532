package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission
import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.receive
import io.ktor.http.HttpStatusCode

/**
 * Type token carrying PersonWithClazzWorkAndSubmission as a generic type for Ktor.
 */
class PersonWithClazzWorkAndSubmissionTypeToken : TypeBase<PersonWithClazzWorkAndSubmission>()

/**
 * Reads a PersonWithClazzWorkAndSubmission from the response, or null when the server answers 204 No Content.
 */
suspend fun receivePersonWithClazzWorkAndSubmissionOrNull(response: HttpResponse): PersonWithClazzWorkAndSubmission? {
    if (response.status == HttpStatusCode.NoContent) {
        return null
    }
    /**
     * Every status other than 204 is passed to receive for decoding.
     */
    return response.receive<PersonWithClazzWorkAndSubmission?>()
}
