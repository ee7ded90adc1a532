/*
 * Holds the resume state for a suspending call in LanguageDao_DoorWrapper. It has the delivered
 * value, a state word and two spare slots, savedArg and savedSecondArg. On resume it stores the
 * value and re-enters wrapper.perform.
 */
package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LanguageDaoWrapperContinuation(private val wrapper: LanguageDao_DoorWrapper, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var savedArg: Any ? = null
    var savedSecondArg: Any ? = null
    var result: Any ? = null
    /**
     * Starts at 0; invokeSuspend ORs in the sign bit only, so 5 would become 0x80000005 and keep
     * its low bits.
     */
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        // sign bit tells the suspend function that it is being resumed
        this.resultState = this.resultState or 0x80000000.toInt()
        return wrapper.perform(null, this)
    }

}
