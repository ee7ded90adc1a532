package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

/**
 * Runs the repository request; returns its result, or Unit when the request throws.
 */
suspend fun requestFindByTwoCode(loadHelper: RepositoryLoadHelper): Any? {
    return try {
        val result = loadHelper.doRequest()
        result
    }catch(e: Exception) {
        // CancellationException is an Exception too, so coroutine cancellation is also caught and
        // yields Unit.
        println("Caught doRequest exception: $e")
    }
}
