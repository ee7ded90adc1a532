package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun RepositoryLoadHelper<*>.findByUidAsyncRequest(): Any? {
    // Any Exception other than cancellation from doRequest is printed and not rethrown, so callers then receive the Unit
    // from println.
    return try {
        doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
