/*
 * Points a URL builder at the site lookup route under the given endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class SiteEndpointUrl(
        private val loadHelper: SiteRepoLoadHelper,
        private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, target: URLBuilder) {
        with(url) {
            takeFrom(endpointToTry)
            // This runs after takeFrom, so the endpoint's own path stays as the prefix before the
            // database path and route.
            encodedPath = "$encodedPath${loadHelper.repo._dbPath}/SiteDao/getSite"
        }
    }

}
