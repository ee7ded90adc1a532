/*
 * Points the URL at the given endpoint, then adds the repository's database path and the RoleDao
 * and findByName segments.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class RoleDaoFindByNameUrlBuilder(
    private val loadHelper:  FindByNameLoadHelper,
    private val endpointToTry: String,
) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Runs after takeFrom, so these segments follow the endpoint's own path.
        url.encodedPath = url.encodedPath + loadHelper.`repo`._dbPath + "/${"RoleDao"}" + "/${"findByName"}"
    }
}
