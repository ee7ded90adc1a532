/*
 * A zero-argument function whose invoke returns the fallback exception message built from the
 * endpoint and method name.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FindByUidAsyncAsFlowFailure(
    private val endpoint: DoorDatabase,
    private val methodName: String
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =
            "$endpoint: repoHttpRequestWithFallback: exception for $methodName"
}
