/*
 * Points a URLBuilder at the findJoinByParentChildUuids route, using the given endpoint and the
 * repository's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindJoinUrlBuilderLambda(private val repo: ContentEntryParentChildJoinDao_Repo,
                               private val endpointToTry: String) {
    operator fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // This appends to the path, so any path already in endpointToTry stays in front of the
        // database path.
        url.encodedPath += "${repo._dbPath}/ContentEntryParentChildJoinDao/findJoinByParentChildUuids"
    }
}
