/*
 * Points a Ktor URL builder at the async category lookup: takeFrom resets it to endpointToTry,
 * then the route is appended.
 */
package com.mineza.core.db.dao

import io.ktor.http.takeFrom

internal class FindAllCategoriesOfProductUidAsyncUrl(private val endpointToTry: String,
     private val repo: ProductDao_Repo) : (io.ktor.http.URLBuilder, io.ktor.http.URLBuilder) -> kotlin.Unit {
     override fun invoke(urlBuilder: io.ktor.http.URLBuilder, it: io.ktor.http.URLBuilder) {
          urlBuilder.takeFrom(endpointToTry)
          // Appending keeps any base path that endpointToTry already set.
          urlBuilder.encodedPath += "${repo._dbPath}/ProductDao/findAllCategoriesOfProductUidAsync"
     }

}
