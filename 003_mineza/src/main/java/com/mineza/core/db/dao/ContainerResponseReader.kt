/*
 * Reads a Container from an HTTP response, treating No Content as null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class ContainerResponseReader() {

        suspend fun receiveContainer(response: HttpResponse): Container? {
            // A 204 has no body, so receive is skipped.
            return if(response.status == HttpStatusCode.NoContent)
                null
            else response.call.receive()
        }

}
