package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

// A 204 No Content response means there is no matching Clazz
suspend fun HttpResponse.receiveClazzOrNull(): Clazz? {
    // Status is checked first, so an empty 204 body is never parsed as a Clazz.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<Clazz?>()
    }
}
