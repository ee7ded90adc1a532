/*
 * Turns a response into a Clazz, or into null when the response has no content.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class ClazzReceive(private val response: HttpResponse) {

    suspend fun load(): Clazz?{
        // Status 204 carries no body to deserialize.
        return if(response.status == HttpStatusCode.NoContent){
            null
        }else{
            response.receive<Clazz?>()
        }
    }
}
