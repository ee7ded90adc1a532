/*
 * Builds the request URL for findWithProductByUidLive. It resets the builder to the endpoint
 * first, then appends the repository's _dbPath and the DAO and method segments.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindWithProductByUidLiveUrlBuilder(
        private val endpointToTry: String,
        private val repo: SaleItemDao_Repo
) : (URLBuilder, URLBuilder) -> Unit {

	override fun invoke(url: URLBuilder, it: URLBuilder) {
		url.takeFrom(endpointToTry)
		// The segments are added after the endpoint's existing path, so any path inside
		// endpointToTry is kept.
		url.encodedPath = url.encodedPath + repo._dbPath + "/${"SaleItemDao"}/${"findWithProductByUidLive"}"

	}
}
