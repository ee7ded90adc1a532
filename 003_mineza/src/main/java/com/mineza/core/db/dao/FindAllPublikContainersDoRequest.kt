package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the load helper's request for findAllPublikContainers. An exception is printed
 * instead of being thrown, in which case Unit is returned.
 */
class FindAllPublikContainersDoRequest(private val loadHelper: RepositoryLoadHelper<*>) {

    /**
     * Failures return Unit, not an exception; callers must check the result type before using it.
     */
    suspend operator fun invoke(): Any? {
        return try {
            loadHelper.doRequest()
        }catch(e: Exception) {
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
            Unit
        }
    }
}
