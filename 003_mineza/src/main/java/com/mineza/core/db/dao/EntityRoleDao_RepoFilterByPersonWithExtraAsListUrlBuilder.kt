/*
 * A URL-building callback that points the request at the chosen endpoint, then adds the route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class EntityRoleDao_RepoFilterByPersonWithExtraAsListUrlBuilder(val owner: EntityRoleDao_RepoFilterByPersonWithExtraAsListLoadHelper, val endpointToTry: String) : 
        Function2<URLBuilder, URLBuilder, kotlin.Unit>  {
            
    override fun invoke(url: URLBuilder, urlBuilder: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends to the endpoint's own path, so any prefix in endpointToTry stays ahead of the
        // database path.
        url.encodedPath = url.encodedPath + "${owner.owner._dbPath}/EntityRoleDao/filterByPersonWithExtraAsList"
    }
}
