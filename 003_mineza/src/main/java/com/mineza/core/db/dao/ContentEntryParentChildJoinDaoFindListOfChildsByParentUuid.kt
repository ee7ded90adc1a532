/*
 * Runs the helper's doRequest on the calling thread, blocking until it finishes, and prints any
 * Exception it throws instead of rethrowing it.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlinx.coroutines.runBlocking

fun findListOfChildsByParentUuid(helper: RepositoryLoadHelper<*>) = runBlocking {
    try {
        helper.doRequest()
    }catch(e: Exception) { println("Caught doRequest exception: $e") }
}
