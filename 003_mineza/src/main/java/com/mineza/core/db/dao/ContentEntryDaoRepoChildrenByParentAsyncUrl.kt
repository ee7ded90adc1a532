/*
 * Builds the getChildrenByParentAsync request URL from the endpoint, repository database path and
 * DAO method name.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ContentEntryDaoRepoChildrenByParentAsyncUrl(private val repo: ContentEntryDao_Repo, private val endpointToTry: String) : (URLBuilder, URLBuilder) -> kotlin.Unit {

    /**
     * Only thisUrl is changed; the second builder is ignored.
     */
    override fun invoke(thisUrl: URLBuilder, it: URLBuilder) {
        thisUrl.takeFrom(endpointToTry)
        // Appends rather than replaces, so an endpoint path "/api" stays as the prefix.
        thisUrl.encodedPath = thisUrl.encodedPath + "${repo._dbPath}/ContentEntryDao/getChildrenByParentAsync"
    }

}
