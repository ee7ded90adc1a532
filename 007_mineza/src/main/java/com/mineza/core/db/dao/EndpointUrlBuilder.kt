/*
 * Function object that points the first URL builder at the chosen endpoint, then appends the
 * ClazzWorkDao findWithSubmissionByUidAndPerson route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class EndpointUrlBuilder(
    private val repo: ClazzWorkDao_Repo,
    private val endpointToTry: String,
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // This runs after takeFrom, so the route extends the endpoint's own path rather than
        // replacing it.
        url.encodedPath += "${repo._dbPath}/ClazzWorkDao/" +
                "findWithSubmissionByUidAndPerson"
    }

}
