package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

class ClazzLogWithinTimeRangeRequest(val loadHelper: RepositoryLoadHelper) {
    suspend operator fun invoke(): Any? {
        // Failures are printed, not rethrown, and callers then receive Unit.
        try {
            return loadHelper.doRequest()
        }catch(_e: Exception) {
            println("Caught doRequest exception: $_e")
        }
        return Unit
    }
}
