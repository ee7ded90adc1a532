/*
 * Turns an HTTP response into a DownloadJobSizeInfo: a 204 No Content reply yields null, and any
 * other status has its body decoded with Ktor's receive.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DownloadJobSizeInfo

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveDownloadJobSizeInfo(): DownloadJobSizeInfo? {
    return if(status == HttpStatusCode.NoContent) {
        null
    } else {
        call.receive()
    }
}
