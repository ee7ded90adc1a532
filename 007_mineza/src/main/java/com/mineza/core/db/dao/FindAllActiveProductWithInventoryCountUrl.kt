/*
 * Points a URL builder at the endpoint, then appends the database path and the ProductDao query
 * route to whatever path the endpoint already had.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindAllActiveProductWithInventoryCountUrl(private val endpointToTry: String,
    private val repo: ProductDao_Repo): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        p1.takeFrom(endpointToTry)
        p1.encodedPath = "${p1.encodedPath}${repo._dbPath}/ProductDao/findAllActiveProductWithInventoryCount"

    }
}
