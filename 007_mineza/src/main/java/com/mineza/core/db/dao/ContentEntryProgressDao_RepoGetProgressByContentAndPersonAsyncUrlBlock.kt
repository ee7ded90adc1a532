/*
 * Returns a URLBuilder lambda that takes the given endpoint and appends the repository's database
 * path plus the async query name.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal fun getProgressByContentAndPersonAsyncUrlBlock(endpointToTry: String, repo: ContentEntryProgressDao_Repo):
        URLBuilder.(URLBuilder) -> Unit = block@{
    takeFrom(endpointToTry)
    encodedPath = encodedPath +
            "${repo._dbPath}/ContentEntryProgressDao/getProgressByContentAndPersonAsync"
}
