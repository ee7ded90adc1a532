/*
 * Points the URL builder at the endpoint being tried, then appends the repository path and the
 * public join route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ContentEntryParentChildJoinEndpointConfig (
    private val loadHelper: ContentEntryParentChildJoinLoadHelper,
    private val endpointToTry: String
) {
    fun invoke(
        url: URLBuilder,
        it: URLBuilder
    ) {
        url.takeFrom(endpointToTry)
        // Must run after takeFrom, which would overwrite this path.
        url.encodedPath = url.encodedPath + loadHelper.repo._dbPath +
            "/ContentEntryParentChildJoinDao/publicContentEntryParentChildJoins"
    }
}
