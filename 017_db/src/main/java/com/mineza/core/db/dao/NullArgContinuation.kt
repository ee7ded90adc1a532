/*
 * Resumes a suspended repo.queryByEntity call: invokeSuspend stores the outcome of the awaited
 * work and re-enters queryByEntity with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class NullArgContinuation(private val repo: ClazzEnrolmentDao_Repo, continuation: Continuation<NullArgContinuation?>?) : ContinuationImpl(continuation as Continuation<Any?>?) {
    /**
     * Holds the outcome of the awaited work for queryByEntity to read.
     */
    internal var `result`: Any? = null

    /**
     * Holds the step at which queryByEntity resumes.
     */
    internal var label: Int = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.`result` = `$result`
        // Sign bit marks this call as a resumption of the suspended function
        this.label = label or Integer.MIN_VALUE
        return repo.queryByEntity(null, this)
    }

}
