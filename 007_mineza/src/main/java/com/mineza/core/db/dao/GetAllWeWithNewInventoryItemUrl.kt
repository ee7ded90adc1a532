/*
 * Points a request URL at the getAllWeWithNewInventoryItem call of InventoryItemDao.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class GetAllWeWithNewInventoryItemUrl(private val endpointToTry: String,
    private val repo: InventoryItemDao_Repo) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends after the endpoint's own path, so path /api/ plus _dbPath db gives
        // /api/db/InventoryItemDao/getAllWeWithNewInventoryItem.
        url.encodedPath = "${url.encodedPath}${repo._dbPath}/InventoryItemDao/getAllWeWithNewInventoryItem"
    }
}
