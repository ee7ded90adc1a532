/*
 * Points a Ktor URL builder at a given endpoint, then appends the repository's database path and
 * the findByPersonUidAndClazzUidAsync route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

private class ClazzMemberDaoRepoEndpointUrlBuilder(private val repo: ClazzMemberDao_Repo, private val endpointToTry: String) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(_urlBuilder: URLBuilder, _other: URLBuilder) {
        _urlBuilder.takeFrom(endpointToTry)
        // Appends after the endpoint's own path, so any path prefix already in that endpoint is
        // kept.
        _urlBuilder.encodedPath = "${_urlBuilder.encodedPath}${repo._dbPath}/ClazzMemberDao/findByPersonUidAndClazzUidAsync"
    }
}
