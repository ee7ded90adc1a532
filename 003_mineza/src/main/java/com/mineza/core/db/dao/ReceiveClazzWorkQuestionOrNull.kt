/*
 * Reads a ClazzWorkQuestion from an HTTP response, returning null for 204 No Content so that an
 * empty body is never deserialized.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.receiveClazzWorkQuestionOrNull(): ClazzWorkQuestion? {
    return if (this.status == HttpStatusCode.NoContent) {
        null
    }else {
        this.call.receive<ClazzWorkQuestion?>()
    }
}
