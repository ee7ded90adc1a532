/*
 * Runs a repository load request, returning its result, or Unit after printing any failure except
 * cancellation.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

class FindByUidAsyncLoader(private val loadHelper: RepositoryLoadHelper<*>){

    suspend operator fun invoke(): Any? {
        return try {
            loadHelper.doRequest()
        }catch(_e: Exception) {
            // Rethrowing keeps coroutine cancellation working.
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
    }

}
