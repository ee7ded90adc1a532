/*
 * Reads a VerbEntity from an HTTP response, returning null on a 204 No Content reply instead of
 * reading a body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.VerbEntity
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveVerbEntity(): VerbEntity? {
    return if(status == HttpStatusCode.NoContent) null else call.receive()
}
