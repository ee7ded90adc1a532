/*
 * Keeps the suspended progress of `ClazzEnrolmentDao_DoorWrapper.insertAsync`: a label, the last
 * result, and two untyped slots. Each resumption stores the delivered result and calls
 * `insertAsync` again with this continuation and a null argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ClazzEnrolmentDaoWrapperContinuation(private val wrapper: ClazzEnrolmentDao_DoorWrapper, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    /**
     * `savedEntity` and `savedWrapper` are never read here. They only hold values that must
     * outlive a suspension.
     */
    var savedEntity: Any? = null

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    var savedWrapper: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result
        // Sets the top bit while keeping the rest. For example, label 1 becomes -2147483647, and
        // `label and Integer.MAX_VALUE` is still 1.
        this.label = this.label or Integer.MIN_VALUE
        // Re-enters the wrapper method, which resumes from the state kept in this continuation
        @Suppress("UNCHECKED_CAST")
        val insert = ClazzEnrolmentDao_DoorWrapper::insertAsync as (ClazzEnrolmentDao_DoorWrapper, Any?, Continuation<Any?>) -> Any?
        return insert(wrapper, null, this)
    }
}
