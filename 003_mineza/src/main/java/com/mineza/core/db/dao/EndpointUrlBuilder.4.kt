/*
 * Builds the request URL for a Language lookup by uid by taking the endpoint being tried and
 * appending the owner dao's database path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class EndpointUrlBuilder(
    private val owner: LanguageDaoRepoFindByUidLoadHelper,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, builder: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // The dao path and fixed suffix are appended after any path the endpoint already carries.
        urlBuilder.encodedPath = urlBuilder.encodedPath + owner.dao._dbPath +
                "/LanguageDao/findByUid"
    }
}
