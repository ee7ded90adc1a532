/*
 * Configures a URL builder for getContentByUuidAsync by taking the endpoint and then appending the
 * repository's _dbPath and the method path. The second builder is unused.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ContentEntryDaoRepoGetContentByUuidEndpoint(private val repo: ContentEntryDao_Repo, private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {
override fun invoke(url: URLBuilder, maybeParent: URLBuilder) {
url.takeFrom(endpointToTry)
url.encodedPath = url.encodedPath + repo._dbPath + """/ContentEntryDao/getContentByUuidAsync"""
}
}
