/*
 * Points a URLBuilder at the endpoint and then sets the path to the progress lookup.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class EndpointUrlConfigurer(private val endpoint: String, private val dbPath: String) {

    fun configure(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpoint)
        // Appends to the path set by takeFrom, so any path in the endpoint stays as the prefix.
        urlBuilder.encodedPath += dbPath + "/ContentEntryProgressDao/getProgressByContentAndPersonAsync"
    }
}
