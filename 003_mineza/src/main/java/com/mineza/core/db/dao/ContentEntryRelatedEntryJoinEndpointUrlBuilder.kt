/*
 * Builds the request URL for public related-entry joins from the endpoint, the repo's database
 * path and a fixed DAO route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

private class ContentEntryRelatedEntryJoinEndpointUrlBuilder(val endpointToTry: String, val repo: ContentEntryRelatedEntryJoinDao_Repo): Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appends to the path that takeFrom just set, so the endpoint's own path stays in front.
        urlBuilder.encodedPath = "${urlBuilder.encodedPath}${repo._dbPath}/ContentEntryRelatedEntryJoinDao/publicContentEntryRelatedEntryJoins"
    }
}
