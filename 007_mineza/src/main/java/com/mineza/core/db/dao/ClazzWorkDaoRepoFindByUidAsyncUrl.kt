/*
 * Returns a URL builder block that appends the findByUidAsync route to the given endpoint's path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

fun ClazzWorkDao_Repo.findByUidAsyncUrl(endpointToTry: String): URLBuilder.() -> Unit = {
    takeFrom(endpointToTry)
    encodedPath += "$_dbPath/ClazzWorkDao/findByUidAsync"
}
