/*
 * Points the builder at endpointToTry, then appends dbPath and the LanguageDao/findByTwoCode
 * route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

fun URLBuilder.configureFindByTwoCodeUrl(endpointToTry: String, dbPath: String, urlBuilder: URLBuilder) {
    takeFrom(endpointToTry)
    this.encodedPath += "${dbPath}/LanguageDao/findByTwoCode"

}
