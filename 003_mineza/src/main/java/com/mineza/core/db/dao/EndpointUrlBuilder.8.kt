/*
 * Points a Ktor URL builder at the given endpoint, then adds the repository's database path and
 * the StateDao findByStateId route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class EndpointUrlBuilder(
    private val repo: StateDao_Repo,
    private val endpointToTry: String
): (URLBuilder, URLBuilder) -> Unit{
    override fun invoke(url: URLBuilder, builder: URLBuilder) {
        url.takeFrom(endpointToTry)
        // This appends to the path, so any path already in the endpoint string stays in front of
        // it.
        url.encodedPath += "${repo._dbPath}/StateDao/findByStateId"
    }

}
