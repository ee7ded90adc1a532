/*
 * Runs one repository request and returns its result, or prints any failure and returns Unit
 * instead.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.StateEntity
import kotlin.coroutines.cancellation.CancellationException

class FindStateIdRequestRunner (private val loadHelper: RepositoryLoadHelper<List<StateEntity>>){

    suspend fun execute(): Any? {
        return try {
            loadHelper.doRequest()
        }catch(e:Exception){
            // Cancellation is rethrown so the coroutine still stops.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
