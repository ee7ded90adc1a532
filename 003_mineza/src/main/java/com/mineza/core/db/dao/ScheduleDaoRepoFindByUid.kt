/*
 * Runs the load helper's request and returns its result. Any other exception is printed to
 * standard output and yields Unit, but cancellation is rethrown.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Schedule
import kotlin.coroutines.cancellation.CancellationException

class ScheduleDaoRepoFindByUid(val loadHelper: RepositoryLoadHelper<Schedule?>) {
    suspend fun doRequestOrLog(): Any? {
        return try {
            loadHelper.doRequest()
        }catch(_e: Exception) {
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
    }

}
