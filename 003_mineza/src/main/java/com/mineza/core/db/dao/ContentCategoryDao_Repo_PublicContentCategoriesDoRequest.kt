/*
 * Runs the helper's request, letting coroutine cancellation propagate but catching other
 * exceptions, printing them and returning Unit instead of a result.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal class ContentCategoryDao_Repo_PublicContentCategoriesDoRequest(
        private val loadHelper: RepositoryLoadHelper<*>
) {
    suspend fun invokeSuspend(): Any? {
        try {
            return loadHelper.doRequest()
        }catch(e: Exception) {
            // Rethrown so that cancelling the calling coroutine still stops it.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
            return Unit
        }
    }
}
