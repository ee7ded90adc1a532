package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Receive a PersonGroup when it might be null. If there is no data (HTTP 204 NO CONTENT),
 * null is returned without trying to receive anything.
 */
suspend fun HttpResponse.receivePersonGroupOrNull(): PersonGroup?  {
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        // Other statuses, including non-2xx ones, go straight to receive; the status is not
        // checked otherwise.
        call.receive<PersonGroup?>()
    }
}
