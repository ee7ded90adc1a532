/*
 * Fills the first URLBuilder with this request's endpoint URL; the second builder is ignored.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindAllQuestionsAndOptionsWithResponseUrl(
    private val repo: ClazzWorkQuestionDao_Repo,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit  {

    override fun invoke(url: URLBuilder, u: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appended, so a path already in endpointToTry stays as prefix.
        url.encodedPath = url.encodedPath + "${repo._dbPath}/ClazzWorkQuestionDao/findAllQuestionsAndOptionsWithResponse"
    }

}
