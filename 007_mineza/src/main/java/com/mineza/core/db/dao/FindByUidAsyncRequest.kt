/*
 * Runs the request of the load helper held in the reference, turning any failure other than
 * cancellation into a Unit result.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ClazzWorkSubmission
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

class FindByUidAsyncRequest(private val loadHelper: Ref.ObjectRef<RepositoryLoadHelper<ClazzWorkSubmission?>>) {

    // Returns the request result, or Unit when the request failed
    suspend fun invoke(): Any? {
        return try {
            loadHelper.element.doRequest()
        }catch(_e: Exception) {
            // Cancellation is rethrown so the coroutine still stops; other exceptions are printed
            // and the catch yields println's Unit.
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
    }

}
