package com.mineza.core.db

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points the request URL at the findSiteTerms endpoint below the given base endpoint.
 */
internal class SiteTermsEndpointUrl(private val repo: SiteTermsDao_Repo, private val endpoint: String) {

    operator fun invoke(url: URLBuilder, block: URLBuilder) {
        url.takeFrom(endpoint)
        // Appends rather than replaces, so any path already in the endpoint stays as the prefix.
        url.encodedPath = "${url.encodedPath}${repo._dbPath}/SiteTermsDao/findSiteTerms"
    }

}
