/*
 * Fills a URL builder for the findByClazzLogUid call: the endpoint becomes the base, then the
 * repository's database path and DAO method path are appended.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByClazzLogUidUrlBuilder(private val loadHelper: FindByClazzLogUidLoadHelper,
 private val endpointToTry: String)
    : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.takeFrom(endpointToTry)
        // No separator is added, so an endpoint path /api/ and _dbPath x give
        // /api/x/ClazzLogAttendanceRecordDao/findByClazzLogUid.
        builder.encodedPath = "${builder.encodedPath}${loadHelper.repo._dbPath}/ClazzLogAttendanceRecordDao/findByClazzLogUid"
    }

}
