package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

// A 204 No Content reply means there is no matching Language
suspend fun HttpResponse.receiveLanguage(): Language? = if(status == HttpStatusCode.NoContent) {
    null
} else{
    // Every other status, errors included, is decoded as a Language body.
    call.receive()
}
