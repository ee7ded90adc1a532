/*
 * Sets up the findByXobjectUid request URL from the endpoint string, then appends the repository's
 * _dbPath and the DAO method path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class XObjectDao_Repo_findByXobjectUid_loadHelper_1_invokeSuspend_inlined_getOrNull_lambda_1(
    private val outer: XObjectDao_Repo_findByXobjectUid_loadHelper_1,
    private val endpointToTry: String
) : Function2<URLBuilder, URLBuilder, Unit> {
    override operator fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // For example, an endpoint path "/api/" with _dbPath "db" gives
        // "/api/db/XObjectDao/findByXobjectUid".
        url.encodedPath = url.encodedPath + outer.repo._dbPath + "/XObjectDao/findByXobjectUid"
    }
}
