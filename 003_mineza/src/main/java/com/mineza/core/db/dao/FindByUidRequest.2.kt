/*
 * Returns the load helper's request result, or Unit when the request fails.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun findByUidRequest(loadHelper: RepositoryLoadHelper<*>): Any? {
    try {
        return loadHelper.doRequest()
    }catch(e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops.
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
    return Unit
}
