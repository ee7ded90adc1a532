/*
 * Runs a repository load request, printing and swallowing any failure except cancellation.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun requestPerson(helper: RepositoryLoadHelper<*>): Any? {
    try {
        return helper.doRequest()
    }catch( _e: Exception) {
        // Rethrowing cancellation lets coroutine cancellation still propagate.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
        // On failure the caller gets Unit instead of the request's result.
        return Unit
    }
}
