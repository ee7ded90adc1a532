/*
 * Turns a 204 No Content reply into null, and otherwise lets Ktor deserialize the response body as
 * a School.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.School
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.getOrNullSchool(): School? {
    return if(status == HttpStatusCode.NoContent)
        null
    else
        call.receive()
}
