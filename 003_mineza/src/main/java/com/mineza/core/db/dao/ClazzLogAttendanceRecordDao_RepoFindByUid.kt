package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

// Runs the load request; a failure is only reported, not rethrown
suspend fun RepositoryLoadHelper<*>.loadFindByUid(): Any? {
    // Reaching the final return means doRequest threw; callers then get Unit, not null.
    try {
        return doRequest()
    }catch (_e: Exception) {
        if (_e is CancellationException) throw _e
        println("""Caught doRequest exception: $_e""")
    }

    return Unit
}
