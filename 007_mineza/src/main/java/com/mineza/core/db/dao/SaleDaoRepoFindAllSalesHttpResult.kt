/*
 * Builds the findAllSales URL by taking the base from endpointToTry and appending the database
 * path and SaleDao/findAllSales; the second builder argument is ignored.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class SaleDaoRepoFindAllSalesHttpResult(private val endpointToTry: String, private val repo: SaleDao_Repo): Function2<URLBuilder, URLBuilder, Unit> {
    public override fun invoke(thisUrl: URLBuilder, other: URLBuilder) {
        thisUrl.takeFrom(endpointToTry)
        thisUrl.encodedPath += "${repo._dbPath}/SaleDao/findAllSales"
    }
}
