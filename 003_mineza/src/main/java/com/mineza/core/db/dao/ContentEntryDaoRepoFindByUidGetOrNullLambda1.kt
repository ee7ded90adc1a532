/*
 * Fills a URLBuilder with the findByUid address for one endpoint, ignoring the second builder
 * argument.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ContentEntryDaoRepoFindByUidGetOrNullLambda1(private val loadHelper: ContentEntryDaoRepoFindByUidLoadHelper,
                                                   private val endpointToTry: String) : Function2<URLBuilder,URLBuilder,Unit> {

  override fun invoke(url: URLBuilder, it: URLBuilder) {
    url.takeFrom(endpointToTry)
    // Appends to the endpoint's own path rather than replacing it.
    url.encodedPath = "${url.encodedPath}${loadHelper.repo._dbPath}/ContentEntryDao/findByUid"
 }
}
