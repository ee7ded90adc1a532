/*
 * Runs the given load helper's request and returns its result, or Unit after printing any
 * exception other than cancellation.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.findPersonsWithPermissionAsList(_helper: RepositoryLoadHelper<List<com.mineza.lib.db.entities.Person>>): Any? {
try{
return _helper.doRequest()
    }catch(_e: Exception){
// Cancellation is rethrown so that the coroutine's cancellation still propagates.
if (_e is CancellationException) throw _e
println("Caught doRequest exception: ${_e}")
return Unit
    }
}
