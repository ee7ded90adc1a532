/*
 * Decodes an HTTP response body into a School, returning null for a 204 No Content reply instead
 * of decoding.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.School

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveSchoolOrNull(): School? {
    return if(this.status == HttpStatusCode.NoContent) {
        null
    }else {
        this.call.receive<School?>()
    }
}
