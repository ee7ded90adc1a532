/*
 * Builds the findByUidAsync URL from the endpoint, then appends the repository's database path and
 * the DAO route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class UrlConfigLambda(private val repo: EntityRoleDao_Repo, private val endpointToTry: String): kotlin.Function2<io.ktor.http.URLBuilder, io.ktor.http.URLBuilder, kotlin.Unit> {
  override fun invoke(p1: io.ktor.http.URLBuilder, p2: io.ktor.http.URLBuilder)  {
    // Runs first because it replaces the builder's URL, which the next line then extends.
    p1.takeFrom(endpointToTry)
    p1.encodedPath = p1.encodedPath+"""${repo._dbPath}""" + "/EntityRoleDao" +
            "/findByUidAsync"
  }
}
