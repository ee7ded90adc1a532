/*
 * Sets the URL to endpointToTry, then appends the repo's database path and the
 * getAllClazzMembersAtTimeAsync route to its encoded path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ClazzMemberDaoRepoGetAllAtTimeUrlLambda(val loadHelper: ClazzMemberDaoRepoGetAllAtTimeLoadHelper, val endpointToTry : String): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        url.encodedPath = url.encodedPath + loadHelper.repo._dbPath + "/ClazzMemberDao/getAllClazzMembersAtTimeAsync"
    }
}
