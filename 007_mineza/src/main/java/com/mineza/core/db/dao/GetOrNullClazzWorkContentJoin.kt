/*
 * Turns an HTTP response into a ClazzWorkContentJoin, returning null for 204 No Content instead of
 * reading an empty body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkContentJoin
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun ClazzWorkContentJoinDao_Repo.getOrNullClazzWorkContentJoin(response: HttpResponse): ClazzWorkContentJoin? {
    return if(response.status == HttpStatusCode.NoContent) {
        null
    } else {
        response.call.receive<ClazzWorkContentJoin?>()
    }
}
