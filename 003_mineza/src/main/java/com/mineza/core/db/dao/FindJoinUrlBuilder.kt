package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindJoinUrlBuilder(
        private val loadHelper: JoinLoadHelper, private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(thisUrl: URLBuilder, urlBuilder: URLBuilder) {
        // takeFrom overwrites this URL with the endpoint, so the path suffix must be appended
        // after it.
        thisUrl.takeFrom(endpointToTry)
        // Appends the repository's database path and the DAO method path to the endpoint
        thisUrl.encodedPath = thisUrl.encodedPath +
                "${loadHelper.repo.get_dbPath()}/ContentEntryContentCategoryJoinDao/findJoinByParentChildUuids"
    }
}
