/*
 * Aims a request at the findBySourceUrl route under the repository database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindBySourceUrlUrlBuilder(
    val repo:ContentEntryDao_Repo,
    val endpointToTry: String,
): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appended after the endpoint's own path, e.g. "/api/" plus "db" gives
        // "/api/db/ContentEntryDao/findBySourceUrl".
        url.encodedPath += "" + repo._dbPath + "/ContentEntryDao/findBySourceUrl"
    }
}
