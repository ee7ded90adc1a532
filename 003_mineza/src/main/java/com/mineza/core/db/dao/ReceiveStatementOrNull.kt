package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Returns null when the response status is NoContent, otherwise receives the body as a
 * nullable StatementEntity.
 */
internal suspend fun HttpResponse.receiveStatementOrNull(): StatementEntity? {
    // A 204 response has no body to deserialize, so return null before attempting receive.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<StatementEntity?>()
    }
}
