package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun runFindParentByChildUuids(
        loadHelper: RepositoryLoadHelper<*>): Any? {
    // Any request failure other than cancellation is printed and returned as Unit, never rethrown or null.
    return try{ loadHelper.doRequest() } catch(e: Exception) {
      if (e is CancellationException) throw e
      println("Caught doRequest exception: $e")
      Unit
    }
}
