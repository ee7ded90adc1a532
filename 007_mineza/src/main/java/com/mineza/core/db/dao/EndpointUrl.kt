/*
 * Points a URL builder at the remote progress lookup under a database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

fun URLBuilder.applyProgressEndpoint(endpointToTry: String, dbPath: String) {
    takeFrom(endpointToTry)
    // The path is appended without escaping, so dbPath must already be URL-encoded.
    encodedPath += dbPath + "/ContentEntryProgressDao/getProgressByContentAndPerson"
}
