package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points the URL at the findByUidAsync endpoint of PersonGroupDao on the given endpoint.
 */
internal class PersonGroupDaoRepoFindByUidEndpointBuilder(
    private val loadHelper: PersonGroupDaoRepoFindByUidLoadHelper1,
    private val endpointToTry: String,
)
    : (URLBuilder, URLBuilder) -> Unit{

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to the path taken from endpointToTry, so any base path there stays before the
        // database path.
        url.encodedPath = "${url.encodedPath}${loadHelper.daoRepo._dbPath}/PersonGroupDao/findByUidAsync"
    }

}
