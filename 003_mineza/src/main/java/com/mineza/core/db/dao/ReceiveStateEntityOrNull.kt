package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity
import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Receives a StateEntity from the response, or null when the server answers with No Content
 */
@Suppress("unused")
internal suspend fun HttpResponse.receiveStateEntityOrNull(): StateEntity? {
    // A 204 reply has no body, so it becomes null before any deserializing is attempted.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive(typeInfo<StateEntity?>()) as StateEntity?
    }
}
