/*
 * Builds a find-by-uid request URL by loading the endpoint into the builder, then appending the
 * repository's database path and fixed segments.
 */
package com.mineza.core.db

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class SiteTermsFindByUidUrl(
    private val repo: SiteTermsDao_Repo,
    private val endpointToTry: String
): (URLBuilder, URLBuilder)-> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Runs after takeFrom, which replaces the builder's path, so the appended segments land on
        // the endpoint's path.
        url.encodedPath = url.encodedPath + (repo._dbPath) + "/SiteTermsDao" + "/findByUidAsync"
    }
}
