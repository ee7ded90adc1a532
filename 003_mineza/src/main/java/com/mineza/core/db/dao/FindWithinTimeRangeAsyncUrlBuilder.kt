/*
 * Builds a Ktor URL by taking scheme, host and path from endpointToTry, then adding the
 * repository's database path and the ClazzLogDao time-range query path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindWithinTimeRangeAsyncUrlBuilder(
        private val repo: ClazzLogDao_Repo,
        private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {
    override operator fun invoke(
            urlBuilder: URLBuilder,
            it: URLBuilder
    ) = urlBuilder.run {
        takeFrom(endpointToTry)
        // The suffix is appended to the endpoint's own path rather than replacing it, so any path
        // prefix in endpointToTry stays in front.
        encodedPath = encodedPath + "${repo._dbPath}/ClazzLogDao/findByClazzUidWithinTimeRangeAsync"
    }
}
