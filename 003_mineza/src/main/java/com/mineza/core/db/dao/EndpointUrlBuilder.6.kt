/*
 * Builds the request URL for the school-code lookup from whichever endpoint is currently being
 * tried.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class EndpointUrlBuilder(
    private val repo: SchoolDao_Repo,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(thisUrl: URLBuilder, it: URLBuilder) {
        thisUrl.takeFrom(endpointToTry)
        // Appending keeps any path the endpoint already carries.
        thisUrl.encodedPath = "${thisUrl.encodedPath}${repo._dbPath}/SchoolDao/findBySchoolCode"
    }
}
