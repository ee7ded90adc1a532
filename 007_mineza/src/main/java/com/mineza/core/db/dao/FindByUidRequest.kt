package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun findByUidRequest(loadHelper: RepositoryLoadHelper<*>): Any?  {
    try {
        return loadHelper.doRequest()
    }catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
        // Any exception other than cancellation is printed and Unit returned, so request failures never reach the caller.
        return Unit
    }
}
