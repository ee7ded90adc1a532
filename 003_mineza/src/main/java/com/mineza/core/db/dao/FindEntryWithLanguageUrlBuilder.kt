/*
 * Points a request URL at the given endpoint, then at ContentEntryDao's
 * findEntryWithLanguageByEntryIdAsync route under the repository's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindEntryWithLanguageUrlBuilder(private val loadHelper: FindEntryWithLanguageLoadHelper,
                                                private val endpointToTry: String)  : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        // This must precede the append, since takeFrom replaces encodedPath. No slash is added
        // between the endpoint path and _dbPath.
        urlBuilder.takeFrom(endpointToTry)
        urlBuilder.encodedPath = "${urlBuilder.encodedPath}${loadHelper.repo._dbPath}/ContentEntryDao/" +
                "findEntryWithLanguageByEntryIdAsync"
    }

}
