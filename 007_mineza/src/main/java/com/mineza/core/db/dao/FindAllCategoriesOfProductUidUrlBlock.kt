/*
 * Acts as a URL-builder lambda that points a request at endpointToTry and appends the repository's
 * database path and the findAllCategoriesOfProductUid route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class FindAllCategoriesOfProductUidUrlBlock(
    private val endpointToTry: String,
    private val repo: ProductDao_Repo,
) : (URLBuilder.(URLBuilder) -> Unit) {
    override fun invoke(
        url: URLBuilder,
        it: URLBuilder
    ) {
        url.takeFrom(endpointToTry)
        // Only url is changed and the second argument is ignored. No slash is inserted before
        // _dbPath.
        url.encodedPath = url.encodedPath + repo._dbPath + 
                            "/ProductDao/findAllCategoriesOfProductUid"
    }
                              
}
