/*
 * Runs the helper's request and swallows ordinary failures, returning Unit instead of throwing.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

public suspend fun RepositoryLoadHelper<*>.loadHelperRequest(): Any? {
    try {
        return doRequest()
    }catch(_e: Exception) {
        // Cancellation is rethrown so the coroutine still stops.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }
    return Unit
}
