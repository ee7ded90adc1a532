package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode

/**
 * This is an extension function that receives ClazzWorkQuestion but does not expect any
 * response body if an HTTP status code of 204 (No Content) is received.
 */
internal suspend fun HttpStatement.receiveOrNull() : ClazzWorkQuestion? {
    // A 204 carries no body to parse, so it maps to null instead of attempting deserialization.
    return execute { response ->
        if(response.status == HttpStatusCode.NoContent) {
            null
        }else {
            response.call.receive<ClazzWorkQuestion?>()
        }
    }
}
