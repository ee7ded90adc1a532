/*
 * Builds a request URL from the given endpoint, then appends the repository's database path and
 * the findPrimaryByTranslation route.
 */
package com.mineza.core.db.dao

import io.ktor.http.takeFrom

class ContentEntryRelatedEntryJoinDaoRepoFindPrimaryByTranslationLoadHelper1GetOrNullLambda1(
	private val repo: ContentEntryRelatedEntryJoinDao_Repo,
	private val endpointToTry: kotlin.String) : kotlin.Function2<io.ktor.http.URLBuilder, io.ktor.http.URLBuilder, kotlin.Unit> {
	override fun invoke(it: io.ktor.http.URLBuilder, ing: io.ktor.http.URLBuilder) {
		it.takeFrom(endpointToTry)
		// Appending keeps any path the endpoint already had instead of replacing it.
		it.encodedPath = "${it.encodedPath}${repo._dbPath}/ContentEntryRelatedEntryJoinDao/findPrimaryByTranslation"
	}
}
