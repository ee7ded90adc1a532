/*
 * Runs a repository load request and returns its result, or prints the exception and returns Unit
 * when the request fails.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Container
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getMostRecentContainerForContentEntry(loadHelper: RepositoryLoadHelper<Container?>) : Any?{
    try {
        return loadHelper.doRequest()
    }catch(_e: Exception) {
        // Rethrowing cancellation lets the coroutine still be cancelled instead of silently
        // continuing.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
        return Unit
    }

}
