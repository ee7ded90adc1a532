package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

suspend fun RepositoryLoadHelper<*>.findByUidAsyncRequest(): Any? {
    // Any Exception from doRequest is printed and not rethrown, so callers then receive the Unit
    // from println.
    return try {
        doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception: $e")
    }
}
