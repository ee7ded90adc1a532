package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the repository request; returns its result, or Unit when the request throws.
 */
suspend fun requestFindByTwoCode(loadHelper: RepositoryLoadHelper<*>): Any? {
    return try {
        val result = loadHelper.doRequest()
        result
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
