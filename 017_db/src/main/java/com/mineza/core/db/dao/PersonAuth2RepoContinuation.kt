/*
 * Holds the resume state for the PersonAuth-taking suspending call in PersonAuth2Dao_Repo. On
 * resume it stores the value, sets the sign bit and re-enters that perform.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonAuth
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PersonAuth2RepoContinuation(private val repo: PersonAuth2Dao_Repo, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any ? = null
    var resultState: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        // sign bit tells the suspend function that it is being resumed
        this.resultState = this.resultState or 0x80000000.toInt()
        // The cast picks perform(PersonAuth?, ...). PersonAuth2RepoStringContinuation casts to
        // String? instead, so the two continuations resume different overloads.
        return repo.perform(null as PersonAuth?, this)
    }

}
