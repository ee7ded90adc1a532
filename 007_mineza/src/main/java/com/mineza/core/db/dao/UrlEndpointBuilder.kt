package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Points this URL builder at the findByUidAsync endpoint below the given endpoint and database path.
 */
fun URLBuilder.applyFindByUidEndpoint(endpointToTry: String, dbPath: String)  {
    takeFrom(endpointToTry)
    // Appends to any path from endpointToTry; dbPath must already be URL-encoded.
    encodedPath = encodedPath + dbPath + "/ClazzWorkQuestionDao/findByUidAsync"
}
