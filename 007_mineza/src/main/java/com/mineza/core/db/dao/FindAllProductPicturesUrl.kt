/*
 * Sets a Ktor URL builder for the product-pictures request: takeFrom resets it to endpointToTry,
 * then the database path and ProductDao route are appended.
 */
package com.mineza.core.db.dao

import io.ktor.http.takeFrom

internal class FindAllProductPicturesUrl(private val endpointToTry: String, private val repo:
ProductDao_Repo) : (io.ktor.http.URLBuilder, io.ktor.http.URLBuilder) -> kotlin.Unit {
    override fun invoke(urlBuilder: io.ktor.http.URLBuilder, it: io.ktor.http.URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        urlBuilder.encodedPath += "${repo._dbPath}/ProductDao/findAllProductPictures"
    }

}
