/*
 * Points a request URL at the getStockAndDeliveryListByProduct call of InventoryItemDao.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class GetStockAndDeliveryListByProductUrl(private val endpointToTry: String,
    private val repo: InventoryItemDao_Repo) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        // The endpoint string sets the base path first, so the suffix below always goes onto that
        // base.
        url.takeFrom(endpointToTry)
        url.encodedPath = "${url.encodedPath}${repo._dbPath}/InventoryItemDao/getStockAndDeliveryListByProduct"
    }
}
