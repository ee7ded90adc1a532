/*
 * Points a Ktor URLBuilder at the findByUidAsync route by taking the endpointToTry URL and
 * appending repo._dbPath plus the DAO route to its path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidAsyncUrlConfig(private val repo: ClazzDao_Repo,
   private val endpointToTry: String)
    : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(thisUrl: URLBuilder, it: URLBuilder) {
        thisUrl.takeFrom(endpointToTry)
        // Appends to the path from endpointToTry rather than replacing it, so a base path such as
        // /api/ is kept in front.
        thisUrl.encodedPath = "${thisUrl.encodedPath}${repo._dbPath}/ClazzDao/findByUidAsync"
    }
}
