/*
 * Acts as a URL-configuring callback that points a Ktor URLBuilder at the endpoint being tried,
 * then appends the DAO method path.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

/**
 * Builds the request URL for findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest
 * from the endpoint currently being tried.
 */
internal class FindPrivateCommentsUrlBuilder(
    private val helper: com.mineza.core.db.dao.FindPrivateCommentsLoadHelper,
    private val endpointToTry: kotlin.String,
) : Function2<io.ktor.http.URLBuilder, io.ktor.http.URLBuilder, kotlin.Unit> {
    override fun invoke(finalUrlBuilder: io.ktor.http.URLBuilder, endpointHttpUrl: io.ktor.http.URLBuilder) {
        // Copies scheme, host, port and path from the endpoint string, so the append below keeps
        // its path prefix.
        finalUrlBuilder.takeFrom(endpointToTry)
        // Plain concatenation adds no separator, e.g. path "/api" plus _dbPath "/db" gives
        // "/api/db/CommentsDao/…".
        finalUrlBuilder.encodedPath += "${helper.repo._dbPath}/CommentsDao/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest"
    }
    
}
