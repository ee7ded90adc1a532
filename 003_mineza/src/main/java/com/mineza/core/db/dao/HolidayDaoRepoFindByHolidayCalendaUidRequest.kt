/*
 * Runs the helper's request and rethrows coroutine cancellation, but prints any other exception
 * and returns Unit instead of a result.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Holiday
import kotlin.coroutines.cancellation.CancellationException

suspend fun _requestHolidaysByCalendarUid(loadHelper: RepositoryLoadHelper<List<Holiday>>): Any? {
    return try {
        loadHelper.doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
        Unit
    }
}
