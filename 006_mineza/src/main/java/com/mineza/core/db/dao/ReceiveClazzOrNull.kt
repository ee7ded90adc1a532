package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/*
 * Returns null when the server answers with 204 No Content, otherwise the received Clazz.
 */
suspend fun HttpResponse.receiveClazzOrNull(): Clazz? {
    // A 204 has no body, so null is returned before any decoding is tried.
    if(status == HttpStatusCode.NoContent)
        return null

    return call.receive()
}
