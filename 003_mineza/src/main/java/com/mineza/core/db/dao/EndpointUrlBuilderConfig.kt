/*
 * Points a URLBuilder at the endpoint's findByClazzCode route under the DAO's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

private class EndpointUrlBuilderConfig(private val dao: ClazzDao_Repo, private val endpoint: String):
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(this.endpoint)
        // Appending keeps any path already in the endpoint as a prefix.
        url.encodedPath = url.encodedPath + dao._dbPath + "/ClazzDao/findByClazzCode"
    }
}
