/*
 * Runs the given load helper's request and returns its result; any non-cancellation exception is
 * printed instead of reaching the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ClazzLog
import kotlin.coroutines.cancellation.CancellationException

internal class FindByUidBlock(
    private val loadHelper: RepositoryLoadHelper<ClazzLog?>
) {
    // On failure the result is Unit, not a ClazzLog
    suspend fun run(): Any? {
        try {
            return loadHelper.doRequest()
        }catch(_e: Exception) {
            // Cancellation is rethrown so the coroutine still stops.
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: ${_e}")
            return Unit
        }
    }
}
