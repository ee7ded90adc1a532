/*
 * Points a Ktor URLBuilder at endpointToTry, then adds the repo's database path and the
 * findByUidAsync route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class EndpointUrlBuilder(private val repo: PersonDao_Repo,
    private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appending keeps any path already present in endpointToTry.
        url.encodedPath = url.encodedPath + repo._dbPath + "/PersonDao/findByUidAsync"
    }

}
