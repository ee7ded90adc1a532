/*
 * Holds the resume state for a suspending call in LanguageVariantDao_Repo. On resume it stores the
 * delivered value, sets the sign bit of resultState and re-enters repo.perform with itself and a
 * null first argument.
 */
package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LanguageVariantRepoContinuation(private val repo: LanguageVariantDao_Repo, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any ? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed Result throws here, so perform never sees a failure.
        this.result = result.getOrThrow()
        // sign bit tells the suspend function that it is being resumed
        this.resultState = this.resultState or 0x80000000.toInt()
        return repo.perform(null, this)
    }

}
