/*
 * Continuation for HolidayCalendarDao_Repo.insertAsync. On resume it stores the result, flags
 * label and re-enters insertAsync with itself.
 */
package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION")
internal class HolidayCalendarRepoContinuation(private val _repo: HolidayCalendarDao_Repo, _completion: Continuation<Any?>?) :
    ContinuationImpl(_completion) {

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumption rather than a fresh call.
        label = label or Integer.MIN_VALUE
        return _repo.insertAsync(null, this)
    }
}
