/*
 * Builds the findAllBySale request URL: copies endpointToTry into url, then appends the database
 * path and DAO route to its encoded path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindAllBySaleUrl(
    val endpointToTry : String,
    val repo : SaleItemDao_Repo
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        url.encodedPath += "${repo._dbPath}/SaleItemDao/findAllBySale"
    }
}
