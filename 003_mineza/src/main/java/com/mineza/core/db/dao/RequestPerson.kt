package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

/**
 * Returns the helper's result, or Unit when doRequest throws an Exception.
 */
internal suspend fun requestPerson(helper: RepositoryLoadHelper<*>): Any? {
    try {
        return helper.doRequest()
    }catch( _e: Exception) {
        println("Caught doRequest exception: $_e")
        return Unit
    }
}
