package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Reads the response body as an XLangMapEntry, or returns null when the server answered
 * with No Content.
 */
suspend fun HttpResponse.receiveXLangMapEntry() : XLangMapEntry?{
    // A No Content reply carries no body, so reading one could fail rather than give null.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<XLangMapEntry?>()
    }
}
