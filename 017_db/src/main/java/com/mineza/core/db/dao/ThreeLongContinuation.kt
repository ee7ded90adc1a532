/*
 * Resumes a suspended call to repo.queryByThreeUids, re-entering it with this object as its
 * continuation once the awaited work finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ThreeLongContinuation(private val repo: ClazzEnrolmentDao_Repo, continuation: Continuation<ThreeLongContinuation?>?) : ContinuationImpl(continuation as Continuation<Any?>?) {
    /**
     * These three slots and the three Long fields live on this object, so values held here outlive
     * each suspension of queryByThreeUids.
     */
    internal var firstResult: Any? = null
    internal var secondResult: Any? = null
    internal var thirdResult: Any? = null
    internal var firstLong: Long = 0
    internal var secondLong: Long = 0
    internal var thirdLong: Long = 0

    /**
     * Holds the outcome of the awaited work for queryByThreeUids to read.
     */
    internal var `result`: Any? = null

    /**
     * The step counter queryByThreeUids reads when it is re-entered.
     */
    internal var label: Int = 0

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.`result` = `$result`
        // Sign bit marks this call as a resumption of the suspended function
        this.label = label or Integer.MIN_VALUE
        return repo.queryByThreeUids(0L, 0L, 0L, this)
    }

}
