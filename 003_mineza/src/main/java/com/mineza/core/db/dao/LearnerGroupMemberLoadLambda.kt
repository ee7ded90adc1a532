package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

import kotlin.jvm.internal.Lambda

// Points the request URL at the findLearnerGroupMembersByGroupIdAndEntryList endpoint below the repository's db path
internal class LearnerGroupMemberLoadLambda(
        private val loadHelper: LearnerGroupMemberLoadHelper, private val endpointToTry: String
): Lambda(2), (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        // Copies scheme, host and path from endpointToTry, so the next line appends the db path to
        // that endpoint's own path.
        url.takeFrom(endpointToTry)
        url.encodedPath = "${url.encodedPath}${loadHelper.repo._dbPath}/LearnerGroupMemberDao/" +
                "findLearnerGroupMembersByGroupIdAndEntryList"
    }
}
