/*
 * Builds the URL for the username lookup: the endpoint replaces the builder's contents, then the
 * database path and DAO route are appended.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import kotlin.jvm.internal.Lambda

internal class FindByUsernameEndpointLambda(val helper: FindByUsernameLoadHelper, private val endpointToTry: String) : Lambda<Unit>(2), (URLBuilder, URLBuilder) -> Unit {

    /**
     * The second builder argument is ignored.
     */
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        urlBuilder.encodedPath += "${helper.daoRepo._dbPath}/PersonDao/findByUsername"
    }
}
