/*
 * Builds the request URL for the remote findFilesByContentEntryUid call from a chosen endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.takeFrom

internal class FindFilesUrlBlock(private val helper : FindFilesByContentEntryUidLoadHelper, private val endpointToTry: String) : Function2<io.ktor.http.URLBuilder, io.ktor.http.URLBuilder, Unit> {
    override fun invoke(url: io.ktor.http.URLBuilder, it: io.ktor.http.URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appending keeps the endpoint's own path, followed by the repository database path.
        url.encodedPath += "${helper.repo._dbPath}/ContainerDao/findFilesByContentEntryUid"
    }
}
