/*
 * Works as a URL-setup function that points the first builder at endpointToTry and then appends
 * the database path and the DAO route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindAllSchedulesByClazzUidAsyncUrlSetup(
    private val helper: FindAllSchedulesByClazzUidAsyncLoadHelper,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {


    override operator fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // This appends to the path rather than replacing it, so any path already in endpointToTry
        // comes before the database path.
        url.encodedPath = url.encodedPath + helper.repo._dbPath + "/ScheduleDao/findAllSchedulesByClazzUidAsync"
    }

}
