package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

// Runs the request, returning its result, or Unit after logging any exception other than cancellation
suspend fun <T> RepositoryLoadHelper<T>.doRequestLogged(): Any? {
    try {
        return doRequest()
    }catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }
    // Unit lets callers tell a failed request from a null result.
    return Unit
}
