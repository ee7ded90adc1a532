/*
 * Keeps the suspended progress of `ClazzDao_Repo.insertAsync` in `label` and `result`. Each
 * resumption stores the delivered result and calls `insertAsync` again with this continuation and
 * a null entity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ClazzDaoRepoFindContinuation(private val repo: ClazzDao_Repo, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result
        // ORing with Integer.MIN_VALUE sets only the top bit. For example, label 2 becomes
        // -2147483646, and the lower bits still hold 2.
        this.label = this.label or Integer.MIN_VALUE
        // Re-enters the repository method, which resumes from the state kept in this continuation
        @Suppress("UNCHECKED_CAST")
        val insert = ClazzDao_Repo::insertAsync as (ClazzDao_Repo, ClazzEntity?, Continuation<Any?>) -> Any?
        return insert(repo, null, this)
    }
}
