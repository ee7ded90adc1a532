/*
 * Turns an HTTP response into a Site, treating 204 No Content as no site.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class SiteResponseReceiver {

    suspend fun receiveSite(response: HttpResponse): Site? {
        // Only 204 maps to null; every other status goes to body deserialization.
        return if(response.status == HttpStatusCode.NoContent)
            null
        else
            response.call.receive<Site?>()
    }

}
