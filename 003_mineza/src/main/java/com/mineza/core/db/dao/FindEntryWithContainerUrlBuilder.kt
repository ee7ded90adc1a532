/*
 * Points a request URL at the given endpoint, then at ContentEntryDao's
 * findEntryWithContainerByEntryId route under the repository's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindEntryWithContainerUrlBuilder(private val loadHelper: FindEntryWithContainerLoadHelper,
                                                private val endpointToTry: String)  : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        // takeFrom replaces encodedPath, so it must run before the append. For example, endpoint
        // path /api/ and _dbPath db give /api/db/ContentEntryDao/findEntryWithContainerByEntryId.
        urlBuilder.takeFrom(endpointToTry)
        urlBuilder.encodedPath = "${urlBuilder.encodedPath}${loadHelper.repo._dbPath}/ContentEntryDao/" +
                "findEntryWithContainerByEntryId"
    }

}
