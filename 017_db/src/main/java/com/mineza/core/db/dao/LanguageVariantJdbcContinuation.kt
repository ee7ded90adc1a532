/*
 * Holds the resume state for a suspending call in LanguageVariantDao_JdbcImpl. On resume it stores
 * the delivered value, sets the sign bit of resultState and re-enters impl.perform with itself and
 * a null first argument.
 */
package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LanguageVariantJdbcContinuation(private val impl: LanguageVariantDao_JdbcImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any ? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failure, so it propagates from here.
        this.result = result.getOrThrow()
        // sign bit tells the suspend function that it is being resumed
        this.resultState = this.resultState or 0x80000000.toInt()
        return impl.perform(null, this)
    }

}
