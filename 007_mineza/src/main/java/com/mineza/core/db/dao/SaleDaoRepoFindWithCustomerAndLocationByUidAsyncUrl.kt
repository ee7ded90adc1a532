package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points the request URL at the findWithCustomerAndLocationByUidAsync endpoint of the given server.
 */
class SaleDaoRepoFindWithCustomerAndLocationByUidAsyncUrl(private val _endpointToTry: String,
    private val repo: SaleDao_Repo,
): (URLBuilder, URLBuilder) -> Unit {

    /**
     * Only url is changed; the second builder is ignored.
     */
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(_endpointToTry)
        url.encodedPath += "${repo._dbPath}/SaleDao/findWithCustomerAndLocationByUidAsync"
    }

}
