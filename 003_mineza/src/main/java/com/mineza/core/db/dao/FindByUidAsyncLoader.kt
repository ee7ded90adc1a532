package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

class FindByUidAsyncLoader(private val loadHelper: RepositoryLoadHelper){

    suspend operator fun invoke(): Any? {
        // Failures are printed, not rethrown, and invoke then returns println's Unit result.
        return try {
            loadHelper.doRequest()
        }catch(_e: Exception) {
            println("Caught doRequest exception: $_e")
        }
    }

}
