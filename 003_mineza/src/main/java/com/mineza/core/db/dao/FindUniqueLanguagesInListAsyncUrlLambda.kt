package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

internal class FindUniqueLanguagesInListAsyncUrlLambda(
    private val daoRepo: ContentEntryDao_Repo,
    private val endpointToTry: String
) : (URLBuilder, URLBuilder) -> Unit {

    // The first argument is the builder being configured (the url block's receiver)
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.takeFrom(endpointToTry)
        // Appends rather than replaces, so a path prefix in endpointToTry stays ahead of the DAO
        // route.
        builder.encodedPath = builder.encodedPath + "${daoRepo._dbPath}/ContentEntryDao/findUniqueLanguagesInListAsync"
    }
}
