/*
 * Holds the resume state for a suspending call in HolidayDao_JdbcImpl. When resumed, it stores the
 * delivered value, marks itself as resuming and re-enters impl.perform with itself and a null
 * first argument.
 */
package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HolidayDaoJdbcContinuation(private val impl: HolidayDao_JdbcImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any ? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failed result here, so the failure leaves invokeSuspend before
        // perform is entered.
        this.result = result.getOrThrow()
        // sign bit tells the suspend function that it is being resumed
        this.resultState = this.resultState or 0x80000000.toInt()
        return impl.perform(null, this)
    }

}
