/*
 * Holds the resume state for a suspending call in HolidayDao_DoorWrapper. Besides the delivered
 * value it has two spare slots, savedArg and savedSecondArg. On resume it stores the value and
 * re-enters wrapper.perform with itself.
 */
package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HolidayDaoWrapperContinuation(private val wrapper: HolidayDao_DoorWrapper, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var savedArg: Any ? = null
    var savedSecondArg: Any ? = null
    var result: Any ? = null
    /**
     * Starts at 0; the OR below sets only the sign bit, so 0 becomes 0x80000000 (Int.MIN_VALUE)
     * and any lower bits stay as they were.
     */
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        // sign bit tells the suspend function that it is being resumed
        this.resultState = this.resultState or 0x80000000.toInt()
        return wrapper.perform(null, this)
    }

}
