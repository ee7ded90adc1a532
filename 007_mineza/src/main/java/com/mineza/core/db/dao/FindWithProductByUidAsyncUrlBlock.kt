/*
 * Builds the URL for the find-with-product-by-uid query by taking the endpoint, then appending the
 * DAO path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindWithProductByUidAsyncUrlBlock (private val endpointToTry: String, private val repo: SaleItemDao_Repo )
    : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends after any path the endpoint already carries.
        url.encodedPath += repo._dbPath + "/SaleItemDao/findWithProductByUidAsync"
    }
}
