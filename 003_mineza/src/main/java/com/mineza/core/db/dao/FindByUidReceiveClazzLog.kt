/*
 * Reads a ClazzLog from an HTTP response, or null when the server answers 204 No Content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class FindByUidReceiveClazzLog(
    private val response: HttpResponse,
) {
    suspend fun run(): ClazzLog? {
        // A 204 response has no body to decode.
        if(response.status == HttpStatusCode.NoContent) {
            return null
        }
        return response.call.receive<ClazzLog?>()
    }
}
