/*
 * Reads a nullable ClazzMemberAndClazzWorkWithSubmission from an HTTP response, treating a 204 No
 * Content status as null instead of deserializing a body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberAndClazzWorkWithSubmission
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

@Suppress("LocalVariableName")
internal suspend fun HttpResponse.receiveClazzMemberAndClazzWorkWithSubmission() : ClazzMemberAndClazzWorkWithSubmission?{
    // Checked before receive because a 204 reply has no body to deserialize; every other status
    // goes to receive.
    return if(this.status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<ClazzMemberAndClazzWorkWithSubmission?>()
    }
}
