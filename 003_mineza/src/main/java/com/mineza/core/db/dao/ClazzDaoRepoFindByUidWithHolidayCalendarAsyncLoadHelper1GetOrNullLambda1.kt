/*
 * Fills a URLBuilder with the findByUidWithHolidayCalendarAsync address on the server named by
 * endpointToTry.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

// Builds the endpoint URL for findByUidWithHolidayCalendarAsync
internal class ClazzDaoRepoFindByUidWithHolidayCalendarAsyncLoadHelper1GetOrNullLambda1(
    private val loadHelper: ClazzDaoRepoFindByUidWithHolidayCalendarAsyncLoadHelper1,
    private val endpointToTry: String) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.takeFrom(endpointToTry)
    // Concatenates with no separator added: the path from endpointToTry, then repo._dbPath, then
    // the route, so any slashes must come from those values.
    url.encodedPath = url.encodedPath+loadHelper.repo._dbPath+"/ClazzDao/findByUidWithHolidayCalendarAsync"
  }
}
