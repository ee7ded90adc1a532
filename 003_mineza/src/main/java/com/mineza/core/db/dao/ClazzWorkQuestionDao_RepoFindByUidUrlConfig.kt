/*
 * Sets the URL to endpointToTry, then appends the repository's _dbPath and the findByUid route to
 * the encoded path, with no slash inserted between them.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ClazzWorkQuestionDao_RepoFindByUidUrlConfig(private val loadHelper: ClazzWorkQuestionDao_RepoFindByUidLoadHelper, private val endpointToTry: String) : ((URLBuilder, URLBuilder) -> Unit) {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        url.encodedPath=url.encodedPath+"${loadHelper.repo._dbPath}/ClazzWorkQuestionDao/findByUid"
    }
}
