/*
 * Serves as a URL-builder callback that points a request at the endpoint being tried.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ContainerEndpointUrlConfigurator(private val repo: ContainerDao_Repo,
                                                private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to any base path, so base "/api" yields "/api", then the repository's _dbPath,
        // then the DAO route.
        url.encodedPath = url.encodedPath + repo.`_dbPath` + "/ContainerDao/getMostRecentDownloadedContainerForContentEntryAsync"
    }
}
