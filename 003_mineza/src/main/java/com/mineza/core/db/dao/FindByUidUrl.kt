/*
 * Points the builder at the endpoint, then appends dbPath and ContainerDao/findByUid to its
 * encoded path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal fun URLBuilder.findByUidUrl(endpointToTry: String, dbPath: String) {
    takeFrom(endpointToTry)
    encodedPath += "$dbPath/ContainerDao/findByUid"
}
