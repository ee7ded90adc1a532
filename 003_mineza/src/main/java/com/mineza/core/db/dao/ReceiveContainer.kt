package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Extension method that will call HttpResponse#receive(), but will check if the response is HTTP No Content (204) and return
 * null if that is the response.
 */
suspend fun HttpResponse.receiveContainer(): Container? {
    // A 204 response has no body to deserialize, so it maps to null before receive is attempted.
    return if(this.status == HttpStatusCode.NoContent) {
        null
    }else {
        this.call.receive<Container?>()
    }
}
