package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.jvm.internal.Ref

/**
 * Failures, including a wrong-type element, are printed and never rethrown.
 */
suspend fun progressDoRequest(loadHelper: Ref.ObjectRef<Any?>) = try {
    (loadHelper.element as RepositoryLoadHelper<*>).doRequest()
} catch (e: Exception) {
    println("Caught doRequest exception: $e")
}
