package com.mineza.core.db

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindAllWithLanguageEndpointBuilder(
        private val outer: FindAllWithLanguageLoadHelper,
        private val endpointToTry : String) : (URLBuilder, URLBuilder) -> Unit {
    // Points the request URL at this DAO method on the given endpoint
    override operator fun invoke(url: URLBuilder, inner: URLBuilder) {
        with (url) {
            takeFrom(endpointToTry)
            // Appended rather than assigned, so any path already in the endpoint stays before the
            // database path and method name.
            encodedPath += "${outer.repo._dbPath}/SiteTermsDao/findAllWithLanguageAsList"
        }
    }
}
