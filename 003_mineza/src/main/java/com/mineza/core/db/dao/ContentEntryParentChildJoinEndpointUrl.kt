/*
 * Builds the URL for the findListOfChildsByParentUuid request: called on a URLBuilder, it loads
 * the endpoint and then appends the repository's _dbPath and the DAO route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ContentEntryParentChildJoinEndpointUrl(private val outer: ContentEntryParentChildJoinDao_Repo, endpoint: String):
    (URLBuilder, URLBuilder) -> Unit{
    val endpointToTry = endpoint
    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.takeFrom(endpointToTry)
        // Appends rather than assigns, so any path already in the endpoint stays in front of the
        // route.
        p1.encodedPath += "${outer._dbPath}/ContentEntryParentChildJoinDao/findListOfChildsByParentUuid"
    }
}
