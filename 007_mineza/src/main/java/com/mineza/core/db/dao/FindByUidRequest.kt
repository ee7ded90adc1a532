package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

internal suspend fun findByUidRequest(loadHelper: RepositoryLoadHelper): Any?  {
    try {
        return loadHelper.doRequest()
    }catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
        // Any exception is printed and Unit returned, so request failures never reach the caller.
        return Unit
    }
}
