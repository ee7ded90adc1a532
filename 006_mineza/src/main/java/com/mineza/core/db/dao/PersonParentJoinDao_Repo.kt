/*
 * Reads an optional PersonParentJoinWithMinorPerson from a Ktor response, where a 204 No Content
 * status means no record.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.receiveOrNullPersonParentJoinWithMinor(): PersonParentJoinWithMinorPerson? {
    // A 204 has no body, so null is returned without calling receive.
    return if(status == HttpStatusCode.NoContent) {
        null
    }else {
        call.receive<PersonParentJoinWithMinorPerson?>()
    }
}
