/*
 * Points a Ktor URL builder at the findByUid endpoint: the chosen endpoint's base, then its path
 * plus the repository's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidEndpointUrlBuilder(
    private val repo: ClazzLogDao_Repo,
    private val endpointToTry: String,
) {
    operator fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        urlBuilder.encodedPath = "${urlBuilder.encodedPath}${repo._dbPath}/ClazzLogDao/findByUid"
    }
}
