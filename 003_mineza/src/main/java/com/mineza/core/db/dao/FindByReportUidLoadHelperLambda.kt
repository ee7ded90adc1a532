/*
 * A callback that points a request URL builder at one endpoint's findByReportUid route for the
 * report filter DAO.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByReportUidLoadHelperLambda(
    private val helper: FindByReportUidLoadHelper,
    private val endpointToTry: String,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // The route is appended to the endpoint's existing path, so any path prefix in the
        // endpoint is kept.
        url.encodedPath = "${url.encodedPath}${helper.repo._dbPath}/ReportFilterDao/findByReportUid"
    }

}
