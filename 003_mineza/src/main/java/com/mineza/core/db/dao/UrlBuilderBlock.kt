/*
 * Points a URL builder at the given endpoint, then appends the repository's database path and the
 * LanguageDao findByTwoCodeAsync route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

private class UrlBuilderBlock(private val helper: LoadHelper, private val endpointToTry: String) :
	Function2<URLBuilder, URLBuilder, Unit> {

	override fun invoke(url: URLBuilder, it: URLBuilder) {
		url.takeFrom(endpointToTry)
		// Keeps the path set by takeFrom, so the DAO route goes after it instead of replacing it.
		url.encodedPath = "${url.encodedPath}" +
			"${helper.repo._dbPath}/LanguageDao/findByTwoCodeAsync"
	}
}
