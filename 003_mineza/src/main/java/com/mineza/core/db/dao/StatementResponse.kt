/*
 * Reads a statement entity from an HTTP response, treating a 204 No Content status as no result.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity
import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveStatementEntity(): StatementEntity? {
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        // Any other status, including errors, is decoded as the body.
        call.receive(typeInfo<StatementEntity?>()) as StatementEntity?
    }
}
