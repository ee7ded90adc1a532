package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

internal class ClazzDao_RepoFindAllRequest(private val loadHelper: RepositoryLoadHelper) {

    // Runs the request; on failure logs it and yields Unit instead of the result
    suspend operator fun invoke(): Any? {
        try {
            return loadHelper.doRequest()
        }catch(_e: Exception) {
        // Callers get Unit, not null, on failure, so they must check the result's type.
        println("Caught doRequest exception: $_e")
        }
        return Unit
    }
    
}
