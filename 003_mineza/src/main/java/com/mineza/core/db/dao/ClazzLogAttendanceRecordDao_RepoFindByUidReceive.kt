/*
 * Reads a findByUid response, giving null for 204 No Content and otherwise deserializing the
 * record.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord

import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun HttpResponse.receiveRecordOrNull(): ClazzLogAttendanceRecord? {
    return if (status == HttpStatusCode.NoContent) {
        null
    }else {
        // The type to deserialize is inferred from the declared return type.
        receive()
    }
}
