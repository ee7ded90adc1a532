package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points the request URL at the findClazzEnrolmentWithAndSubmissionWithPerson route of the given endpoint.
 */
internal class FindEnrolmentUrlConfigurer(val repo: ClazzWorkDao_Repo, val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit{
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to the endpoint's path, so any path in endpointToTry remains the prefix before
        // _dbPath.
        url.encodedPath = url.encodedPath + repo._dbPath + "/ClazzWorkDao/findClazzEnrolmentWithAndSubmissionWithPerson"
    }
}
