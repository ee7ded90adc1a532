/*
 * Points a URL builder at an endpoint, then appends the repository's database path and the
 * findByUidAsync route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

public fun URLBuilder.configureFindByUidAsyncUrl(endpointToTry: String, repo: ClazzWorkSubmissionDao_Repo, `it`: URLBuilder) {
    takeFrom(endpointToTry)
    
    // encodedPath is read after takeFrom, so the endpoint's own path stays as the prefix.
    encodedPath = "${encodedPath}${repo._dbPath}/ClazzWorkSubmissionDao/findByUidAsync"
}
