/*
 * Builds the request URL for the findAllClazzesByPersonWithClazzAsListAsync call from a base
 * endpoint and the repository's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindAllClazzesByPersonWithClazzAsListAsyncUrlLambda(private val outer: FindAllClazzesByPersonWithClazzAsListAsyncLoadHelper, private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends rather than assigns, so any path already in endpointToTry stays as a prefix.
        url.encodedPath += "${outer.repo.get_dbPath()}/ClazzMemberDao/findAllClazzesByPersonWithClazzAsListAsync"
    }

}
