/*
 * Points a request URL builder at endpointToTry, then adds helper.repo._dbPath and the fixed
 * ContentEntryDao lookup route to its path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class EndpointUrlSetup(private val helper: FindBySourceUrlLoadHelper,
                                    private val endpointToTry: String) : URLBuilder.(URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appending keeps any base path already taken from endpointToTry.
        url.encodedPath = url.encodedPath + helper.repo._dbPath +
                "/ContentEntryDao/findBySourceUrlWithContentEntryStatusAsync"
    }
}
