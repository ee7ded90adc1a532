/*
 * Turns a response into a ClazzWorkQuestion, mapping HTTP 204 No Content to null before any body
 * is read.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun receiveQuestionOrNull(response: HttpResponse) : ClazzWorkQuestion? {
    if(response.status == HttpStatusCode.NoContent) {
        return null
    } else {
        return response.receive<ClazzWorkQuestion?>()
    }
}
