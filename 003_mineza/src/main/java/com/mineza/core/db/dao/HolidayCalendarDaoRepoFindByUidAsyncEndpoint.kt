/*
 * Points a URL builder at one candidate endpoint for the holiday calendar findByUidAsync call.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class HolidayCalendarDaoRepoFindByUidAsyncEndpoint(private val helper: HolidayCalendarDao_Repo_FindByUidAsyncLoadHelper, private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {
override fun invoke(urlBuilder: URLBuilder, url: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appended after takeFrom, so the DAO path follows any path already carried by the
        // endpoint string.
        urlBuilder.encodedPath += "${helper.repo._dbPath}/HolidayCalendarDao/findByUidAsync"
    }
}
