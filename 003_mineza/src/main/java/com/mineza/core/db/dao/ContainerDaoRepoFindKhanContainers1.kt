/*
 * Runs the load helper's request and returns its result. Any other exception is printed and Unit
 * is returned, so callers get Any? rather than a list.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContainerWithContentEntry
import kotlin.coroutines.cancellation.CancellationException

class ContainerDaoRepoFindKhanContainers1(private val loadHelper: RepositoryLoadHelper<List<ContainerWithContentEntry>>) {
    suspend operator fun invoke() : Any? {
        try {
            return loadHelper.doRequest()
        }catch(_e: Exception) {
            // Rethrowing lets coroutine cancellation propagate instead of being swallowed.
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
        return Unit
    }
}
