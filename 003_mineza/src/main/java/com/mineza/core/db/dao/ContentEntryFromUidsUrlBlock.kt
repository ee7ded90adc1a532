/*
 * Points a URL builder at the endpoint, then adds the repository's _dbPath and the DAO method
 * path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ContentEntryFromUidsUrlBlock(val helper: ContentEntryFromUidsLoadHelper, val endpoint: String): Function2<io.ktor.http.URLBuilder, io.ktor.http.URLBuilder, Unit> {

    override operator fun invoke(url: io.ktor.http.URLBuilder, it: io.ktor.http.URLBuilder) {
        url.takeFrom(endpoint)
        // The strings are joined with no separator: endpoint path "/api/" and _dbPath "db" give
        // "/api/db/ContentEntryDao/getContentEntryFromUids".
        url.encodedPath = url.encodedPath + "${helper.repo._dbPath}/ContentEntryDao/getContentEntryFromUids"
    }

}
