package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWork
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * If the findByUid request returned NoContent, return NULL. Otherwise try to receive the
 * entity's response as object.
 */
suspend fun HttpResponse.receiveClazzWorkOrNull(): ClazzWork? {
    // A 204 response has no body to deserialize, so it becomes null rather than calling receive.
    return if(status == HttpStatusCode.NoContent){
        null
    }else {
        call.receive()
    }
}
