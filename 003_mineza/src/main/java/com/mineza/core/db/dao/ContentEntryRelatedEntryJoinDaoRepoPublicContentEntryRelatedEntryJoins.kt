/*
 * Runs a repository load request for related-entry joins and returns its result, or Unit after
 * printing any failure other than cancellation.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ContentEntryRelatedEntryJoinDao_Repo.loadPublicContentEntryRelatedEntryJoins(loadHelper: RepositoryLoadHelper<List<ContentEntryRelatedEntryJoin>>): Any? {
    // Cancellation is rethrown so coroutine cancellation still reaches the caller.
    return try {loadHelper.doRequest()
    }catch(e:Exception) {if (e is CancellationException) throw e; println("Caught doRequest exception: $e")
    }
}
