/*
 * Sets the URL from an endpoint, then appends the DAO's database path and the findByThreeCode
 * route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

private fun URLBuilder.setEndpointPath(
	_dao: LanguageDao_Repo, endpointToTry: String,
	it: URLBuilder) {
	takeFrom(endpointToTry)
	encodedPath = encodedPath + _dao._dbPath + "/LanguageDao/findByThreeCode"
}
