/*
 * Points the request URL at the endpoint being tried, then appends the repo's `_dbPath` and the
 * fixed method path "/ContainerDao/getMostRecentContainerForContentEntryAsync".
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class ContainerDao_Repo_getMostRecentContainerForContentEntryAsync_loadHelper_1_invokeSuspend_inlined_getOrNull_lambda_1
constructor(
	private val `$helper`: ContainerDao_Repo_getMostRecentContainerForContentEntryAsync_loadHelper_1,
	private val `$endpointToTry`: String
) : Function2<URLBuilder, URLBuilder, Unit> {
	override fun invoke(url: URLBuilder, it: URLBuilder) {
		url.takeFrom(`$endpointToTry`)
		// Appending keeps any path that the endpoint already carries, so an endpoint path of /api/
		// becomes /api/ followed by `_dbPath` and then the method path.
		url.encodedPath = url.encodedPath + `$helper`.repo._dbPath +
				"/ContainerDao/getMostRecentContainerForContentEntryAsync"
	}
}
