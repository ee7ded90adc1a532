/*
 * Points a request URL at the ScheduleDao findByUid route beneath the repository's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidEndpointUrl(
    private val helper: FindByUidLoadHelper,
    private val endpointToTry: String,
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(urlBuilder: URLBuilder, h: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appends rather than assigns, keeping any path that endpointToTry carried.
        urlBuilder.encodedPath += "${helper.repo._dbPath}/ScheduleDao/findByUid"
    }
}
