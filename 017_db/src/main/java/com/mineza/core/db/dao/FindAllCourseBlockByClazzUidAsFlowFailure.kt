/*
 * A zero-argument function object whose invoke returns a log message naming the endpoint and the
 * given method name.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FindAllCourseBlockByClazzUidAsFlowFailure(
    private val endpoint: DoorDatabase,
    private val methodName: String
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =
            "$endpoint: repoHttpRequestWithFallback: exception for $methodName"
}
