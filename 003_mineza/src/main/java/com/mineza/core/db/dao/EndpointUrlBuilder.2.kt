/*
 * Points the receiving URL builder at a server's ContentEntryDao findByUidAsync endpoint.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

fun URLBuilder.configureEndpoint(repo: ContentEntryDao_Repo, endpointToTry: String, builder: URLBuilder) {
    takeFrom(endpointToTry)
    // Appends to the path taken from endpointToTry, keeping it in front.
    encodedPath += "${repo._dbPath}/ContentEntryDao/findByUidAsync"
}
