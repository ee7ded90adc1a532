/*
 * Turns an HTTP response into a ContentEntryProgress, or null when the server reports no content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress
import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun contentEntryProgressReceive(response: HttpResponse): ContentEntryProgress? {
    // A 204 response has no body, so deserialising it is skipped.
    return if(response.status == HttpStatusCode.NoContent) {
        null
    }else {
        response.call.receive(typeInfo<ContentEntryProgress?>()) as ContentEntryProgress?
    }
}
