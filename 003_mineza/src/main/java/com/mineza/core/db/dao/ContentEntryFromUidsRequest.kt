/*
 * Runs one repository load request through the given helper and returns its result, or Unit if the
 * request throws anything other than a cancellation.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

@Suppress("LocalVariableName")
internal class ContentEntryFromUidsRequest(
    private val loadHelper: RepositoryLoadHelper<*>
) {
    suspend fun run(): Any? {
        try {
            val _requestResult = loadHelper.doRequest()
            return _requestResult
        }catch(_e: Exception) {
            // Cancellation is rethrown so that the coroutine still stops instead of going on with
            // Unit.
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
            return Unit
        }
    }

}
