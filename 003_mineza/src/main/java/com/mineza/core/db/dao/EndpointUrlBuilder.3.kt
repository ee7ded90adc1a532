/*
 * Points a URL builder at the given endpoint, then appends the repository's database path plus a
 * fixed DAO and query name segment.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class EndpointUrlBuilder(private val repo: ContextXObjectStatementJoinDao_Repo, 
        private val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit {
    
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        
        // Appends to whatever path the endpoint string already carried rather than replacing it,
        // so a base path in the endpoint is kept.
        url.encodedPath += "${repo._dbPath}/ContextXObjectStatementJoinDao/${"findByStatementAndObjectUid"}"
        
    }
}
