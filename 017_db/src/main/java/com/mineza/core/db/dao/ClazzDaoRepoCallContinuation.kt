/*
 * Keeps the suspended progress of `ClazzDao_Repo.updateAsync` in `label` and `result`. When
 * resumed, it stores the incoming result and calls `updateAsync` again, passing this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ClazzDaoRepoCallContinuation(private val repo: ClazzDao_Repo, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result
        // Sets the sign bit and keeps the low 31 bits. For example, a label of 1 becomes 1 or
        // -2147483648 = -2147483647.
        this.label = this.label or Integer.MIN_VALUE
        // Re-enters the repository method, which resumes from the state kept in this continuation
        @Suppress("UNCHECKED_CAST")
        val update = ClazzDao_Repo::updateAsync as (ClazzDao_Repo, Any?, Continuation<Any?>) -> Any?
        return update(repo, null, this)
    }
}
