/*
 * Turns a findByUid HTTP response into a HolidayCalendar, or null when nothing was found.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun HttpResponse.findByUidHolidayCalendar(): HolidayCalendar? {
    // A 204 No Content reply means no match, so null is returned without reading a body.
    if(status == HttpStatusCode.NoContent) {
        return null
    }else {
        return this.receive<HolidayCalendar?>()
    }
    
}
