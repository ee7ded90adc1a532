package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points the URL at the findByUidAsync endpoint of the given server.
 */
internal class FindByUidEndpointBlock(
        private val loadHelper: FindByUidLoadHelper,
        private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit{

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends rather than replaces, so any base path from endpointToTry stays ahead of the DAO
        // route.
        url.encodedPath = "${url.encodedPath}${loadHelper.repo._dbPath}/ContainerDao/findByUidAsync"
    }
}
