package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any exception other than cancellation is printed and swallowed; the catch branch yields Unit, not null.
 */
private suspend fun FindByThreeCodeRequest(_helper: RepositoryLoadHelper<*>): Any? {
    return try {
        _helper. doRequest()
    }catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println( "Caught doRequest exception: $_e")
    }
}
