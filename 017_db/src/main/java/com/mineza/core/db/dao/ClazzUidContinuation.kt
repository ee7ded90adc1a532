/*
 * Resumes a suspended call to repo.queryByClazzUid: when the awaited work finishes, invokeSuspend
 * stores the outcome and re-enters that method with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ClazzUidContinuation(private val repo: ClazzEnrolmentDao_Repo, continuation: Continuation<ClazzUidContinuation?>?) : ContinuationImpl(continuation as Continuation<Any?>?) {
    /**
     * These three slots and clazzUid are kept on this object, so values held here outlive each
     * suspension of queryByClazzUid.
     */
    internal var firstResult: Any? = null
    internal var secondResult: Any? = null
    internal var thirdResult: Any? = null

    internal var clazzUid: Long = 0

    internal var `result`: Any? = null

    /**
     * The step counter queryByClazzUid reads when it is re-entered.
     */
    internal var label: Int = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.`result` = `$result`
        // Sign bit marks this call as a resumption of the suspended function
        this.label = label or Integer.MIN_VALUE
        return repo.queryByClazzUid(0L, this)
    }

}
