/*
 * Runs the helper's request and returns its result; any failure other than cancellation is
 * printed, and Unit is returned instead.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.XObjectEntity
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun XObjectDao_Repo_findByXobjectUid_1(_helper: RepositoryLoadHelper<XObjectEntity?>): Any? {
    return try {
        _helper.doRequest()
    } catch(_e: Exception) {
        // Cancellation is rethrown so a cancelled coroutine still stops.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }
}
