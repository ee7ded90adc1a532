/*
 * Loads endpoint into the builder, then appends dbPath and the PersonDao/findByUid route to its
 * encoded path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal fun URLBuilder.buildFindByUidUrl(endpoint: String, dbPath: String) {
    takeFrom(endpoint)
    encodedPath += dbPath + "/PersonDao/findByUid"
}
