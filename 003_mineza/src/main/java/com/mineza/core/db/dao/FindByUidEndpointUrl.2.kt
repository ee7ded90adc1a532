package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points the url at the given endpoint and appends the path of ScheduleDao.findByUidAsync.
 */
internal class FindByUidEndpointUrl(val repo: ScheduleDao_Repo,
                           val endpointToTry: String) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(thisUrl: URLBuilder, it: URLBuilder) {
        // Runs before the append because takeFrom replaces the path with the endpoint's own.
        thisUrl.takeFrom(endpointToTry)
        // Appended, so any endpoint path stays in front.
        thisUrl.encodedPath = thisUrl.encodedPath + repo._dbPath +
                "/ScheduleDao/findByUidAsync"
    }
}
