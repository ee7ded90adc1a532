package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Failures other than cancellation, including a wrong-type element, are printed and never rethrown.
 */
suspend fun progressDoRequest(loadHelper: Ref.ObjectRef<Any?>) = try {
    (loadHelper.element as RepositoryLoadHelper<*>).doRequest()
} catch (e: Exception) {
    if (e is CancellationException) throw e
    println("Caught doRequest exception: $e")
}
