/*
 * Callback that points a URL builder at the chosen endpoint and adds the repository's database
 * path and the findAllGroupWherePersonIsIn route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

public class FindAllGroupEndpointBlock(private val repo: PersonGroupMemberDao_Repo, private val endpointToTry: String): (URLBuilder, URLBuilder) -> Unit {
  /**
   * The second builder argument is not used.
   */
  override fun invoke(_apiUrlBuilder: URLBuilder, it: URLBuilder) {
    _apiUrlBuilder.takeFrom(endpointToTry)
    _apiUrlBuilder.encodedPath += "${repo._dbPath}/PersonGroupMemberDao/findAllGroupWherePersonIsIn"
  }
}
