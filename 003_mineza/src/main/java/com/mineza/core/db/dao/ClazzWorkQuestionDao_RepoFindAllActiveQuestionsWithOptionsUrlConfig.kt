/*
 * Builds the request URL for loading active clazz work questions with their options, using the
 * endpoint to try as the base and adding the repository's database path and the DAO route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ClazzWorkQuestionDao_RepoFindAllActiveQuestionsWithOptionsUrlConfig(private val loadHelper: ClazzWorkQuestionDao_RepoFindAllActiveQuestionsWithOptionsLoadHelper, private val endpointToTry: String) : ((URLBuilder, URLBuilder) -> Unit) {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        // takeFrom runs first so that the endpoint replaces the URL's scheme, host and path before
        // the suffix is added.
        url.takeFrom(endpointToTry)
        // The suffix is appended as is, with no slash inserted, so any separator must come from
        // the endpoint's path or from _dbPath.
        url.encodedPath=url.encodedPath+"${loadHelper.repo._dbPath}/ClazzWorkQuestionDao/findAllActiveQuestionsWithOptionsInClazzWorkAsList"
    }
}
