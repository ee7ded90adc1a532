/*
 * Builds a request URL from the endpoint base in endpointToTry, then appends the repository's
 * database path and a fixed DAO method path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class EndpointUrlConfigurer(val repo: ClazzWorkDao_Repo,
        private val endpointToTry: String) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to the path takeFrom copied, so any base path in endpointToTry stays before
        // _dbPath.
        url.encodedPath = "${url.encodedPath}${repo._dbPath}/ClazzWorkDao/findClazzMemberWithAndSubmissionWithPerson"
    }
}
