package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import io.ktor.client.call.receive
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

// Reads the response body, treating 204 No Content as a null result
class ClazzDaoRepoFindByUidWithHolidayCalendarAsyncLoadHelper1GetOrNull2 {
  suspend fun run(it: HttpResponse): ClazzWithHolidayCalendarAndSchool? {
      // A 204 response has no body to decode, so null is returned without reading it.
      return if(it.status == HttpStatusCode.NoContent) {
        null
      } else{
        it.call.receive<ClazzWithHolidayCalendarAndSchool?>()
      }
  }
}
