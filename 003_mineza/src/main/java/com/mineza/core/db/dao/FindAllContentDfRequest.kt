/*
 * Fetches the content list for a class work and a person through the repository's load helper, as
 * a suspend call that returns nothing to its caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

internal class FindAllContentDfRequest (private val repo: ClazzWorkContentJoinDao_Repo, private val clazzWorkUid: Long, private val personUid: Long) {
    suspend fun load() {
        // Any exception other than cancellation is caught and only printed, so load() returns normally even when the
        // request fails.
        try {
            // doRequest drives the request; the helper hands an endpoint to the lambda, which
            // delegates to the repo's load-helper method with both uids.
            RepositoryLoadHelper<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>(
                repo._repo,
                false,
                uri = "ClazzWorkContentJoinDao/findAllContentByClazzWorkUidDF"
            ) { endpointToTry ->
                repo.ClazzWorkContentJoinDao_Repo_findAllContentByClazzWorkUidDF_loadHelper(clazzWorkUid, personUid, endpointToTry)
            }.doRequest()
        }catch(_e: Exception) {
            // Rethrowing cancellation lets coroutine cancellation reach the caller instead of
            // being swallowed by the catch.
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
    }
}
