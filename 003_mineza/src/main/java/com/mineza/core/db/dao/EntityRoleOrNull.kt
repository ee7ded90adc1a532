package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Given a response from an entity role dao function, returns null when the status is 204 (No Content),
 * otherwise receives the body as an EntityRole.
 */
suspend fun HttpResponse.getOrNullEntityRole() : EntityRole? {
    // A 204 carries no body, so it must be checked before any deserialization.
    return if(this.status == HttpStatusCode.NoContent) {
        null
    } else {
        // The return type makes receive() deserialize the body as EntityRole.
        receive()
    }
}
