package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

// Runs the repository request; a failed request is logged and yields Unit instead of a result
internal suspend fun CoroutineScope.doFindByUidAsyncRequest(loadHelper: RepositoryLoadHelper<*>): Any? {
  // Only Exception subclasses other than cancellation are swallowed here; Errors still propagate out to the caller.
  return try { 
    loadHelper.doRequest()
   }catch(e:Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
        Unit
    }
}
