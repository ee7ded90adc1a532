/*
 * Runs a prepared repository load and returns its result; any failure other than cancellation is
 * printed and Unit is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun findByUsername(_helper: RepositoryLoadHelper<*>): Any? {
    try {
        return _helper.doRequest()
    } catch (_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
        return Unit
    }

}
