/*
 * Fills a URL builder from the endpoint to try, then extends its path to reach the
 * persons-with-permission list route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlin.jvm.functions.Function2

internal class PersonListUrlBlock(private val block: PersonsLoadBlock, private val endpointToTry: String)
    : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(urlBuilder:URLBuilder,otherUrlBuilder:URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appending keeps any path the endpoint already carries, such as a base directory, ahead
        // of the database path.
        urlBuilder.encodedPath = urlBuilder.encodedPath + "${block.repo.get_dbPath()}/PersonDao/findPersonsWithPermissionAsList"
    }
}
