/*
 * Points a URL builder at the endpoint being tried, then adds the findByUid route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ClazzLogAttendanceRecordDao_RepoFindByUidEndpointUrl(private val repo: ClazzLogAttendanceRecordDao_Repo,
        private val endpointToTry: String): ((URLBuilder, URLBuilder) -> Unit){
    override fun invoke(urlBuilder : URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appended, so any path taken from the endpoint stays first.
        urlBuilder.encodedPath += "${repo._dbPath}/ClazzLogAttendanceRecordDao/findByUid"
    }
}
