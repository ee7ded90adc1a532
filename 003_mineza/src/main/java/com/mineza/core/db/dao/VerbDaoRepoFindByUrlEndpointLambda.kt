/*
 * Sets a request URL builder to the VerbDao/findByUrl route of the repo database on one endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class VerbDaoRepoFindByUrlEndpointLambda(private val loadHelper: VerbDaoRepoFindByUrlLoadHelper, private val endpointToTry: String
): Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to the endpoint's own path, so an endpoint path of /api with _dbPath /db gives
        // /api/db/VerbDao/findByUrl.
        url.encodedPath = "${url.encodedPath}${loadHelper.repo._dbPath}/VerbDao/findByUrl"
    }
}
