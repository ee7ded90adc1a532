/*
 * Points a request URL at the given endpoint, then extends its path with the database path and
 * response lookup-by-uid route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidAsyncEndpointLambda(private val loadHelper: FindByUidAsyncLoadHelper,
                                   private val endpointToTry: String): Function2<URLBuilder, URLBuilder, Unit>{

    override fun invoke(url: URLBuilder, builder: URLBuilder) {
        // Must run first, because takeFrom resets the path that the next line extends.
        url.takeFrom(endpointToTry)
        url.encodedPath += "${loadHelper.repo._dbPath}/ClazzWorkQuestionResponseDao/findByUidAsync"
    }
}
