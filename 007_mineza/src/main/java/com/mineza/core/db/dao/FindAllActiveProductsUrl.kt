/*
 * Builds the URL the same way as the inventory-count variant, but ends in the
 * findAllActiveProducts route and keeps the endpoint's own path as a prefix.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindAllActiveProductsUrl(private val endpointToTry: String,
    private val repo: ProductDao_Repo): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.takeFrom(endpointToTry)
        p1.encodedPath = "${p1.encodedPath}${repo._dbPath}/ProductDao/findAllActiveProducts"

    }
}
