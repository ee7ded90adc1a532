/*
 * Builds the statement lookup-by-id URL by resetting the builder from the endpoint, then appending
 * the repo's database path and query name.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class StatementFindByIdUrlBuilder(val helper: StatementDao_Repo_findByStatementId_loadHelper1,
        val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appended after takeFrom, so the endpoint's own path stays as the prefix.
        urlBuilder.encodedPath += "${helper.repo._dbPath}/StatementDao/findByStatementId"
    }
}
