/*
 * Runs the injected ContentEntry load request, printing any non-cancellation exception instead of
 * propagating it.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntry
import kotlin.coroutines.cancellation.CancellationException

class ContentEntryDaoRepoFindByUid(private val loadHelper: RepositoryLoadHelper<ContentEntry?>) {

  // Yields the request result, or Unit when the request failed
  suspend fun  invokeSuspend(): Any? {
    return try {
        loadHelper.doRequest()
    }
    catch(_e: Exception) {
        // Cancellation must still propagate so the calling coroutine stops instead of continuing.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }
  }
}
