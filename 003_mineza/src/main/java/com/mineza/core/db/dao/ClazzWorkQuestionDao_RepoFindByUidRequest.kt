package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

// Returns the request result, or Unit when the request failed
suspend fun findByUidRequest(helper: RepositoryLoadHelper): Any? {
    return try{
        helper.doRequest()
    }catch(e: Exception){
        println("Caught doRequest exception: $e")
        // Exceptions are logged, not rethrown, so callers detect failure only through this Unit
        // result.
        Unit
    }
}
