/*
 * A no-argument function object returning a message that names the endpoint and the method given
 * at construction.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FindByUidAsFlowFailure(
    private val endpoint: DoorDatabase,
    private val methodName: String
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =
            "$endpoint: repoHttpRequestWithFallback: exception for $methodName"
}
