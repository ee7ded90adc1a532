/*
 * Configures a URL builder to target the ClazzLogDao findByUidAsync call on a chosen endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ClazzLogDaoRepoLoadHelperUrl(private val repo: ClazzLogDao_Repo,
        private val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appends to the endpoint's existing path, so _dbPath and the DAO route follow it.
        urlBuilder.encodedPath = urlBuilder.encodedPath + repo._dbPath + "/ClazzLogDao/findByUidAsync"
    }
}
