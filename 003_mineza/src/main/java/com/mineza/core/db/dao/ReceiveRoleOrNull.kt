/*
 * Reads a Role from an HTTP response, or null when the status is 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Role
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveRoleOrNull() : Role? {
    // A 204 response has no body, so it is never deserialized.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<Role?>()
    }
}
