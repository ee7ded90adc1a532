/*
 * Reads a ContentEntryParentChildJoin from an HTTP response body, treating an empty reply as
 * absent.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveParentChildJoinOrNull(): ContentEntryParentChildJoin? {
    // A 204 No Content status returns null without reading the body.
    if(status == HttpStatusCode.NoContent)
        return null
            else 
            return receive<ContentEntryParentChildJoin?>()
}
