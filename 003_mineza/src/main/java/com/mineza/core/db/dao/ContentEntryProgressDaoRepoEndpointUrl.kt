/*
 * A function object that points a URL builder at the endpoint, then appends dbPath and the
 * progress query path with no added separators.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ContentEntryProgressDaoRepoEndpointUrl(
    private val dbPath: String,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {
  public override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
    urlBuilder.takeFrom(endpointToTry)
    urlBuilder.encodedPath = urlBuilder.encodedPath + dbPath + "/ContentEntryProgressDao/getProgressByContentAndPerson"
  }
}
