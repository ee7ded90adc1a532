/*
 * Points a Ktor URLBuilder at one endpoint and extends its path to the
 * ClazzWorkQuestionResponseDao findByUidAsync route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidAsyncUrlBuilder(private val repo: ClazzWorkQuestionResponseDao_Repo, private val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit{
    override operator fun invoke(url: URLBuilder, it: URLBuilder) {
        url.takeFrom(endpointToTry)
        // Appends after the endpoint's existing path instead of replacing it.
        url.encodedPath ="${url.encodedPath}${repo._dbPath}/ClazzWorkQuestionResponseDao/findByUidAsync"
    }
}
