/*
 * Turns an HTTP response into an optional join entity, returning null for 204 No Content and
 * otherwise deserializing the body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveContextXObjectStatementJoin(): ContextXObjectStatementJoin? {
    if(this.status == HttpStatusCode.NoContent) {
        return null
    }else {
        return call.receive()
    }
}
