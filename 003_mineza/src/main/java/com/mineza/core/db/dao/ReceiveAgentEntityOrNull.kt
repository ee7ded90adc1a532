/*
 * Turns an HTTP response into an AgentEntity, giving null for 204 No Content and deserializing the
 * body otherwise.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AgentEntity

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.receive
import io.ktor.http.HttpStatusCode

internal suspend fun receiveAgentEntityOrNull(response: HttpResponse): AgentEntity? {
    return if(response.status == HttpStatusCode.NoContent) {
        null
    }else{
        response.receive<AgentEntity?>()
    }
}
