/*
 * Reads a ClazzLog from an HTTP response body, returning null when the server answers 204 No
 * Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.getOrNullClazzLog(): ClazzLog? {
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<ClazzLog?>()
    }
}
