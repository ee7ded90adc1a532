/*
 * Points a URLBuilder at the findClazzesWithEffectiveHolidayCalendarAndFilter route on the server
 * named by endpointToTry.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

// Builds the endpoint URL for findClazzesWithEffectiveHolidayCalendarAndFilter
internal class ClazzDaoRepoFindClazzesWithEffectiveHolidayCalendarAndFilterLoadHelper1GetLambda1(
    private val loadHelper: ClazzDaoRepoFindClazzesWithEffectiveHolidayCalendarAndFilterLoadHelper1,
    private val endpointToTry: String) : Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.takeFrom(endpointToTry)
    // Joins the path from endpointToTry, repo._dbPath and the route with no separator added, so
    // those values must supply any slashes.
    url.encodedPath = url.encodedPath+loadHelper.repo._dbPath+"/ClazzDao/findClazzesWithEffectiveHolidayCalendarAndFilter"
  }
}
