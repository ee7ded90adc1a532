package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

// Returns the request result, or Unit when the request failed
suspend fun findByUidRequest(helper: RepositoryLoadHelper<*>): Any? {
    return try{
        helper.doRequest()
    }catch(e: Exception){
        if(e is CancellationException) throw e
        println("Caught doRequest exception: $e")
        // Other exceptions are logged, not rethrown, so callers detect failure only through this Unit
        // result.
        Unit
    }
}
