/*
 * Points a URL builder at the given endpoint and the repository's schema-by-URL lookup path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class SchemaUrlBuilderLambda(private val repo: ContentCategorySchemaDao_Repo, private val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(receiver: URLBuilder, it: URLBuilder) {
        with(receiver){
            takeFrom(endpointToTry)
            // Appends rather than replaces, so endpoint path /api with _dbPath /db gives
            // /api/db/ContentCategorySchemaDao/findBySchemaUrl.
            encodedPath += "${repo._dbPath}/ContentCategorySchemaDao/findBySchemaUrl"
        }
    }
}
