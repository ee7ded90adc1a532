/*
 * Returns a URLBuilder block that takes endpointToTry, then appends repo._dbPath and
 * /StatementDao/getPerson to its path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal fun personEndpointConfig(repo: StatementDao_Repo, endpointToTry: String): URLBuilder.(URLBuilder) -> Unit = { it ->
    takeFrom(endpointToTry)
    encodedPath = encodedPath + repo._dbPath + "/StatementDao/getPerson"
}
