/*
 * Reads a ClazzWorkQuestionResponse from an HTTP response, mapping 204 No Content to null instead
 * of deserializing an empty body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.receiveFindByUidAsyncOrNull() : ClazzWorkQuestionResponse?{
    if(this.status == HttpStatusCode.NoContent)
        return null
    return this.receive()
}
