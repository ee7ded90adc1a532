/*
 * Builds the findSimilarIdEntryForKhan request URL: the endpoint replaces the builder's URL, then
 * the repository's database path and the DAO method path are appended.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

@Suppress("ArrayInDataClass", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier","UNCHECKED_CAST", "UNUSED_VARIABLE")
internal class FindSimilarIdEntryForKhanUrlBuilder(val repo: ContentEntryDao_Repo, val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit {
 override fun invoke(url: URLBuilder, it: URLBuilder) {
  url.takeFrom(endpointToTry)
  // Appended to the path taken from endpointToTry, with no separator added, so the endpoint's own
  // path is kept.
  url.encodedPath = url.encodedPath + "${repo._dbPath}/ContentEntryDao/findSimilarIdEntryForKhan"
 }
}
