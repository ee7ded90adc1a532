/*
 * Sets a request URL to a chosen endpoint plus the repository's database path and the
 * findByUidAsync route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class SetEndpointUrl(
    private val repo: ClazzWorkQuestionDao_Repo,
    private val endpointToTry: String
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(requestBuilder: URLBuilder, it: URLBuilder) {
        requestBuilder.takeFrom(endpointToTry)
        // Appends rather than replaces, so any base path taken from endpointToTry is kept.
        requestBuilder.encodedPath = "${requestBuilder.encodedPath}${repo._dbPath}/ClazzWorkQuestionDao/findByUidAsync"
    }
}
