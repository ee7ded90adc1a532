/*
 * Adds a suspending Ktor HttpResponse extension that deserializes the body into a nullable
 * PersonWithDisplayDetails.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonWithDisplayDetails
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/*
 * Returns null when the server answers with 204 No Content.
 */
internal suspend fun HttpResponse.receiveOrNullPersonWithDisplayDetails(): PersonWithDisplayDetails? {
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        // Every status other than 204, error codes included, falls through to this body read.
        this@receiveOrNullPersonWithDisplayDetails.receive<PersonWithDisplayDetails?>()
    }
}
