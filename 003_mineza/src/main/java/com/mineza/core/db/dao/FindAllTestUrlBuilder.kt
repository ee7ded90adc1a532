/*
 * Builds the request URL for the findAllTest query: the endpoint is taken as the base, then the
 * repository's database path and DAO route are appended; the second URLBuilder argument is
 * ignored.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindAllTestUrlBuilder(private val loadHelper: FindAllTestLoadHelper,
                    private val endpointToTry: String) : ((URLBuilder, URLBuilder) -> Unit) {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appending keeps any path that takeFrom copied from the endpoint.
        url.encodedPath += "${loadHelper.repo._dbPath}/SchoolMemberDao/findAllTest"
    }
}
