package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

// Runs the load request; a failure is only reported, not rethrown
suspend fun RepositoryLoadHelper<*>.loadFindByUid(): Any? {
    // Reaching the final return means doRequest threw; callers then get Unit, not null.
    try {
        return doRequest()
    }catch (_e: Exception) {
        println("""Caught doRequest exception: $_e""")
    }

    return Unit
}
