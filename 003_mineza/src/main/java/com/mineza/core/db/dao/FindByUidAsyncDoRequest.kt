/*
 * Runs the load helper's request, logging and swallowing ordinary exceptions so a failed request
 * yields Unit instead of throwing.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

public suspend fun ClazzWorkSubmissionDao_Repo.findByUidAsync(loadHelper: RepositoryLoadHelper<*>): Any? {
    return try {
        loadHelper.doRequest()
    } catch(_e: Exception) {
        // Cancellation is rethrown so coroutine cancellation still propagates rather than being
        // logged and swallowed.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
        Unit
    }
}
