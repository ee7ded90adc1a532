/*
 * Produces a URLBuilder block that copies endpoint, then appends _dbPath and the fixed
 * findByPersonUidAsync path to the existing path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

fun personPictureEndpointUrl(endpoint: String, repo: PersonPictureDao_Repo): URLBuilder.(URLBuilder) -> Unit = {
    takeFrom(endpoint)
    encodedPath += "${repo._dbPath}/PersonPictureDao/findByPersonUidAsync"
}
