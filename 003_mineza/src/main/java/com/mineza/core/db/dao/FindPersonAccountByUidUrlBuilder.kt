package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

// Points the request at the endpoint and appends the repository's db path and the DAO method path
internal class
FindPersonAccountByUidUrlBuilder(
        private val outer: FindPersonAccountByUidLoadHelper,
        private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit{
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        urlBuilder.takeFrom(endpointToTry)
        // Appends rather than replaces, so any path in the endpoint stays as the prefix; takeFrom
        // above must run first.
        urlBuilder.encodedPath = urlBuilder.encodedPath +
                outer.repo._dbPath +
                "/PersonDao/findPersonAccountByUid"
    }
}
