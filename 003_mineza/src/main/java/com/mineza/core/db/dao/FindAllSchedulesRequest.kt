package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun RepositoryLoadHelper<*>.findAllSchedulesRequest(): Any?  {
    // Any exception other than cancellation from doRequest is printed and swallowed, so callers get Unit instead.
    try { return doRequest() } catch (e: Exception) { if (e is CancellationException) throw e; println("Caught doRequest exception: $e")}
    return Unit
}
