package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

// Runs the request, returning its result, or Unit after logging any exception
suspend fun <T> RepositoryLoadHelper<T>.doRequestLogged(): Any? {
    try {
        return doRequest()
    }catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
    // Unit lets callers tell a failed request from a null result.
    return Unit
}
