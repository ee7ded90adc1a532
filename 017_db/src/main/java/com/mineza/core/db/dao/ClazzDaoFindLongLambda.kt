/*
 * Wraps one call to `insertAsync` on `repo.localDao`, with the stored ClazzEntity, as a suspend
 * function that takes no arguments and is typed to return a Long. `invoke` uses `create` to make a
 * fresh copy bound to the caller's continuation, then starts it at state 0. If the insert finishes
 * without suspending, its value is returned at once. Otherwise the resumption enters state 1,
 * which returns the value or rethrows the failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

internal class ClazzDaoFindLongLambda(private val repo: ClazzDao_Repo, private val query: ClazzEntity, continuation: Continuation<Any?>?) : SuspendLambda(1, continuation), Function1<Continuation<Long>, Any?> {

    private var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (state) {
            0 -> {
                result.throwOnFailure()
                val dao = repo.localDao
                // Set before the call starts, so that resuming after a suspension returns the
                // result instead of inserting again.
                state = 1
                // Runs the call once; its outcome comes back here on resumption
                suspend<Any?> { dao.insertAsync(query) }.startCoroutineUninterceptedOrReturn(this)
            }
            // Returns the inserted call's value, or throws the failure that was delivered.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return ClazzDaoFindLongLambda(repo, query, completion as Continuation<Any?>)
    }

    /**
     * `create` copies `repo` and `query` into a new instance, so concurrent invocations do not
     * share state.
     */
    override fun invoke(p1: Continuation<Long>): Any? {
        return (create(p1) as ClazzDaoFindLongLambda).invokeSuspend(Result.success(Unit))
    }
}
