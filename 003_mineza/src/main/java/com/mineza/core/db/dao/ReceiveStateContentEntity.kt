/*
 * Reads a state content entity from an HTTP response, mapping 204 No Content to null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateContentEntity
import io.ktor.client.call.typeInfo
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

private suspend fun HttpResponse.receiveStateContentEntity(): StateContentEntity? {
    if(this.status == HttpStatusCode.NoContent)
        return null

    // Other statuses are read as a nullable entity body.
    return this.call.receive(typeInfo<StateContentEntity?>()) as StateContentEntity?
}
