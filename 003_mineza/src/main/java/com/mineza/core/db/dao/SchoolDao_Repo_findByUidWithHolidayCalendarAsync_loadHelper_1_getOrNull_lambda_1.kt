/*
 * Builds the request URL for one endpoint. The URL is first reset from endpointToTry, then the
 * DAO's _dbPath and the fixed SchoolDao method path are appended.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class SchoolDao_Repo_findByUidWithHolidayCalendarAsync_loadHelper_1_getOrNull_lambda_1(
    private val helper: SchoolDao_Repo_findByUidWithHolidayCalendarAsync_loadHelper_1,
    private val endpointToTry: String,
) : Function2<URLBuilder, URLBuilder, kotlin.Unit> {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Because this appends after takeFrom, any path already in endpointToTry stays as a
        // prefix.
        url.encodedPath += "${helper.dao._dbPath}/SchoolDao/findByUidWithHolidayCalendarAsync"
    }
}
