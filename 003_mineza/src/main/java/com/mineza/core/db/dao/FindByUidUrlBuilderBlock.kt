/*
 * Builds the findByUid request URL from an endpoint and the repository's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidUrlBuilderBlock(
    private val repo: HolidayCalendarDao_Repo,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        // Must run first, because takeFrom replaces the builder's path with the endpoint's path.
        url.takeFrom(endpointToTry)
        
        // Appends rather than replaces: an endpoint path "/api" becomes "/api" + _dbPath +
        // "/HolidayCalendarDao/findByUid".
        url.encodedPath = url.encodedPath + repo._dbPath + "/HolidayCalendarDao/findByUid" 
        
    }

}
