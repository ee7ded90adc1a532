/*
 * Holds the resume state for a suspending call in PersonAuth2Dao_JdbcImpl. On resume it stores the
 * delivered value, sets the sign bit of resultState and re-enters impl.perform with itself.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonAuth
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PersonAuth2JdbcContinuation(private val impl: PersonAuth2Dao_JdbcImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any ? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        // sign bit tells the suspend function that it is being resumed
        this.resultState = this.resultState or 0x80000000.toInt()
        // The null is typed as PersonAuth? so that the call resolves to the perform taking a
        // PersonAuth rather than another overload.
        return impl.perform(null as PersonAuth?, this)
    }

}
