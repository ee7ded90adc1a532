/*
 * Points the first URLBuilder at endpointToTry plus the repository's _dbPath and findByUid route;
 * the second builder is unused.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidUrl (
    private val repo: ClazzWorkQuestionDao_Repo,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, u: URLBuilder) {
        url.takeFrom(endpointToTry)
        url.encodedPath = url.encodedPath + "${repo._dbPath}/ClazzWorkQuestionDao/findByUid"
    }
}
