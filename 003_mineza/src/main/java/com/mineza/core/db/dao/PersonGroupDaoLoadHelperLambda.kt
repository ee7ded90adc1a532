/*
 * Callable that points the first URL builder at a given endpoint, then appends the DAO's database
 * path and its findByUid route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class PersonGroupDaoLoadHelperLambda(private val loadHelper: PersonGroupDaoLoadHelper,
    private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(endpointUrlBuilder: URLBuilder, pathSegmentsBuilder: URLBuilder) {
        endpointUrlBuilder.takeFrom(endpointToTry)
        // This appends rather than replaces, so any path taken from endpointToTry stays in front.
        endpointUrlBuilder.encodedPath += "${loadHelper.dao._dbPath}/PersonGroupDao/findByUid"
    }

}
