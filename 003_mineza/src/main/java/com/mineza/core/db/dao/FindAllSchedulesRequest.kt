package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

suspend fun RepositoryLoadHelper<*>.findAllSchedulesRequest(): Any?  {
    // Any exception from doRequest is printed and swallowed, so callers get Unit instead.
    try { return doRequest() } catch (e: Exception) { println("Caught doRequest exception: $e")}
    return Unit
}
