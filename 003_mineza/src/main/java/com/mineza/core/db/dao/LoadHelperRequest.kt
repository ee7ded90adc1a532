package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

public suspend fun RepositoryLoadHelper<*>.loadHelperRequest(): Any? {
    try {
        return doRequest()
    }catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
    // A failed request returns Unit, not null, after logging the exception.
    return Unit
}
