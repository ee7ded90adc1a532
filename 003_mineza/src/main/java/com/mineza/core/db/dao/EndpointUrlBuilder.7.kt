package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points the URL at the given endpoint and appends the repository's findByUidAsync path.
 */
class EndpointUrlBuilder (private val outer: SchoolDao_Repo,
                          private val endpoint: String):(URLBuilder, URLBuilder) -> Unit {
    override fun invoke(thisUrl: URLBuilder, it: URLBuilder) {
        thisUrl.takeFrom(endpoint)
        // The endpoint's path is kept and extended without a separator, so slashes must come from
        // it and _dbPath.
        thisUrl.encodedPath = "${thisUrl.encodedPath}${outer._dbPath}/SchoolDao/findByUidAsync"
    }
}
