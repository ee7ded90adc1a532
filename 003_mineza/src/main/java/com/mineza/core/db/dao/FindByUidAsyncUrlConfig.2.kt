/*
 * Points a URL at endpointToTry, then appends the repository's database path and the
 * ClazzWorkQuestionResponseDao findByUidAsync route to its encoded path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindByUidAsyncUrlConfig(private val loadHelper: com.mineza.core.db.dao.FindByUidAsyncLoadHelper, private val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(url: URLBuilder, u: URLBuilder) {
                url.takeFrom(endpointToTry)
                url.encodedPath += "${loadHelper.repo._dbPath}/ClazzWorkQuestionResponseDao/findByUidAsync"
            
  }
}
