/*
 * Points a URL builder at the ClazzDao findByUid path on a given endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindByUidUrlBuilder(private val dao: ClazzDao_Repo, private val endpointToTry: String) {

    operator fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to the path, so any path taken from the endpoint stays first.
        url.encodedPath += "${dao._dbPath}/ClazzDao/findByUid"
    }
}
