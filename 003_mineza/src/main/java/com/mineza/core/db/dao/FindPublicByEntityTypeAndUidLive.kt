/*
 * Builds a RepositoryLoadHelper for the findPublicByEntityTypeAndUidLive endpoint and runs its
 * request, passing entityType and entityUid to loadHelper for each endpoint.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CommentsDao_Repo.findPublicByEntityTypeAndUidLiveLaunch (entityType : Int, entityUid : Long) {
    try {
        val _loadHelper = RepositoryLoadHelper(_repo, false,
                uri = "CommentsDao/findPublicByEntityTypeAndUidLive") { endpoint ->
            loadHelper(entityType, entityUid, endpoint)
        }
        _loadHelper.doRequest()
    }catch(e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops; any other exception is
        // only printed, so the caller never sees a failed load.
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
