/*
 * Builds the findByUidAsync request URL by starting from endpointToTry, then appending the
 * repository's database path and the DAO route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class EndpointUrlBuilder(private val repo: CommentsDao_Repo, private val endpointToTry: String) :
        (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        with(url) {
            takeFrom(endpointToTry)
            // Appends to the path taken from endpointToTry, so path /api with _dbPath /db gives
            // /api/db/CommentsDao/findByUidAsync.
            encodedPath = "${encodedPath}${repo._dbPath}" + "/" + "CommentsDao" + "/" + "findByUidAsync"
        }
    }
}
