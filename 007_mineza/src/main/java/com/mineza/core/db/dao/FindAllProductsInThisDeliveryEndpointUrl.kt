/*
 * Rewrites a Ktor URL builder from the given endpoint string, then appends the repository database
 * path plus the findAllProductsInThisDelivery route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindAllProductsInThisDeliveryEndpointUrl(private val endpointToTry: String, private val repo: SaleDeliveryDao_Repo) : Function2<URLBuilder, URLBuilder, Unit>{


override fun invoke(url: URLBuilder, unused: URLBuilder) {
        url.takeFrom(endpointToTry)
        url.encodedPath += "${repo._dbPath}/SaleDeliveryDao/findAllProductsInThisDelivery"
}

}
