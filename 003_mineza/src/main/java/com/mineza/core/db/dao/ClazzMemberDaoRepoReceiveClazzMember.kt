/*
 * Reads a nullable ClazzMember from an HTTP response, returning null for a 204 No Content status
 * instead of reading the body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMember

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveClazzMemberOrNull(): ClazzMember? = if(status == HttpStatusCode.NoContent) {
    null
}else {
    call.receive<ClazzMember?>()
}
