/*
 * Turns an HTTP response into a PersonPicture, treating 204 No Content as null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonPicture
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun receivePersonPicture(response: HttpResponse): PersonPicture? {
    // Checked first because a 204 response carries no body to deserialize.
    return if (response.status == HttpStatusCode.NoContent) {
        null
    }else {
        response.call.receive<PersonPicture?>()
    }
}
