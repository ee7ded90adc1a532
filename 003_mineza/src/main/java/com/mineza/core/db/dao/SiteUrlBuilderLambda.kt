/*
 * Builds the request URL for fetching a Site through the repo's getSiteAsync path on one chosen
 * endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class SiteUrlBuilderLambda(
        private val repo: SiteDao_Repo,
        private val endpointToTry: String
): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to the path copied from the endpoint instead of replacing it, keeping any base
        // path.
        url.encodedPath += "${repo._dbPath}/SiteDao/getSiteAsync"
    }

}
