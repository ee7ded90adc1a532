/*
 * Turns an HTTP response into an optional ReportFilter, giving null when the server sends no body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ReportFilter

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class FindByUidLiveReceiver : suspend (HttpResponse) -> ReportFilter? {

    override suspend fun invoke(response: HttpResponse): ReportFilter? {
        // A 204 No Content reply has no body to read, so null is returned instead of calling
        // receive.
        if(response.status == HttpStatusCode.NoContent)
            return null
        return response.call.receive()
    }
}
