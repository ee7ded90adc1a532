/*
 * A no-argument function object that produces a message naming the endpoint and stored method name
 * on each invoke.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FindByUidWithPictureAsFlowFailure(
    private val endpoint: DoorDatabase,
    private val methodName: String
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =
            "$endpoint: repoHttpRequestWithFallback: exception for $methodName"
}
