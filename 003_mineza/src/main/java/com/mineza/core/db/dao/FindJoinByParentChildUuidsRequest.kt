/*
 * Runs the load helper's request once and returns its result, printing any failure other than
 * cancellation instead of throwing it.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import kotlin.coroutines.cancellation.CancellationException

class FindJoinByParentChildUuidsRequest(private val loadHelper: RepositoryLoadHelper<ContentEntryParentChildJoin?>){

    suspend operator fun invoke(): Any? {
        return try {
            loadHelper.doRequest()
        }catch(e: Exception) {
            // Rethrown so that coroutine cancellation still reaches the caller.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }

}
