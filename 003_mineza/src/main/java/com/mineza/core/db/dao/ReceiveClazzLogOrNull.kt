package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Reads a ClazzLog from the response body. A 204 No Content response has no body and gives null.
 */
suspend fun HttpResponse.receiveClazzLogOrNull(): ClazzLog? {
    // Only the status is checked, so every other status is decoded as a ClazzLog.
    return when(status) {
        HttpStatusCode.NoContent -> null
        else -> receive()
    }
}
