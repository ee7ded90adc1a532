/*
 * Configures a request URL for one endpoint by pointing it at endpointToTry and appending the
 * class work content route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindAllContentAsyncUrlConfig(private val loadHelper: com.mineza.core.db.dao.FindAllContentAsyncLoadHelper, private val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(url: URLBuilder, u: URLBuilder) {
                // takeFrom runs first so the path append below builds on the endpoint's own path.
                url.takeFrom(endpointToTry)
                url.encodedPath += "${loadHelper.repo._dbPath}/ClazzWorkContentJoinDao/findAllContentByClazzWorkUidAsync"
            
  }
}
