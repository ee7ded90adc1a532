/*
 * Reads an XObjectEntity from an HTTP response, giving null for a 204 No Content status instead of
 * reading the body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XObjectEntity

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun XObjectDao_Repo_findByXobjectUid_loadHelper_1_invokeSuspend_inlined_getOrNull_2(response: HttpResponse): XObjectEntity?  {
    return if(response.status == HttpStatusCode.NoContent) {
        null
    } else {
        response.receive<com.mineza.lib.db.entities.XObjectEntity?>()
    }
}
