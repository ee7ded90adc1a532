package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

/**
 * Any exception is printed and swallowed; the catch branch yields Unit, not null.
 */
private suspend fun FindByThreeCodeRequest(_helper: RepositoryLoadHelper<*>): Any? {
    return try {
        _helper. doRequest()
    }catch(_e: Exception) {
        println( "Caught doRequest exception: $_e")
    }
}
