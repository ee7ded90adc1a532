/*
 * Keeps the suspended progress of `ClazzDao_Repo.insertListAsync`: its label, the last result, and
 * four untyped slots. Each resumption stores the delivered result and calls `insertListAsync`
 * again with this continuation and a null list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ClazzDaoRepoListContinuation(private val repo: ClazzDao_Repo, continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    /**
     * This class never reads `savedList`, `savedState`, `savedIterator` or `savedItem`. They are
     * plain storage that persists across suspensions.
     */
    var savedList: Any? = null

    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    var savedState: Any? = null

    var savedIterator: Any? = null

    var savedItem: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {

        this.result = result
        // Sets only the sign bit. For example, label 3 becomes -2147483645, with 3 still in the
        // low bits.
        this.label = this.label or Integer.MIN_VALUE
        // Re-enters the repository method, which resumes from the state kept in this continuation
        @Suppress("UNCHECKED_CAST")
        val insertList = ClazzDao_Repo::insertListAsync as (ClazzDao_Repo, List<*>?, Continuation<Any?>) -> Any?
        return insertList(repo, null, this)
    }
}
