package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal class ClazzDao_RepoFindAllRequest(private val loadHelper: RepositoryLoadHelper<*>) {

    // Runs the request; on failure logs it and yields Unit instead of the result
    suspend operator fun invoke(): Any? {
        try {
            return loadHelper.doRequest()
        }catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        // Callers get Unit, not null, on failure, so they must check the result's type.
        println("Caught doRequest exception: $_e")
        }
        return Unit
    }
    
}
