/*
 * Points a URL builder at the given endpoint, then extends its path with the repository's database
 * path and a fixed route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class EndpointUrlAction(private val repo: ContentCategorySchemaDao_Repo,private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, other: URLBuilder) {
        url.takeFrom(endpointToTry)
        // This runs after takeFrom, so any path already in the endpoint stays as a prefix.
        url.encodedPath = url.encodedPath + repo._dbPath + "/ContentCategorySchemaDao/publicContentCategorySchemas"
    }
}
