/*
 * Extends the standard library's internal ContinuationImpl under a file-level suppression. On each
 * resume the delivered value goes into result and updateAsync is re-entered with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes the wrapper's suspending updateAsync call with the delivered result
internal class CourseTerminologyWrapperBContinuation(private val wrapper: CourseTerminologyDao_DoorWrapper, completion: Continuation<Any?>) : ContinuationImpl(completion) {
    @JvmField var spill: kotlin.Any?=null

    @JvmField var spill2: kotlin.Any?=null

    @JvmField var result: kotlin.Any?=null

    @JvmField var label: kotlin.Int=0

    override fun invokeSuspend(resultVal: kotlin.Any?):kotlin.Any? {
        this.result = resultVal
        // Sets only the sign bit, so label 0 becomes -2147483648 and label 1 becomes -2147483647.
        this.label = label or Integer.MIN_VALUE
        return wrapper.updateAsync(null, this)
    }
}
