/*
 * Function object that points a Ktor URLBuilder at the given endpoint, then appends the
 * state-content lookup route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

private class FindStateContentUrlBuilder(private val repo: StateContentDao_Repo, private val endpointToTry: String) : (URLBuilder, URLBuilder) -> Unit {
                override fun invoke(url: URLBuilder, it: URLBuilder) {
                    url.takeFrom(endpointToTry)
                    // Appending keeps any path prefix the endpoint already carried.
                    url.encodedPath = "${url.encodedPath}${repo._dbPath}/StateContentDao/findStateContentByKeyAndStateUid"
                }

            }
