/*
 * Wraps one call to `updateAsync` on `repo.dao`, with the stored ClazzEntity, as a suspend
 * function that takes no arguments and returns what that call returns. `invoke` uses `create` to
 * make a fresh copy bound to the caller's continuation, then starts that copy at state 0. If the
 * call finishes at once, its value is returned directly. If the call suspends, the later
 * resumption enters state 1, which returns the value or rethrows the failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

internal class ClazzDaoCountLambda(private val repo: ClazzDao_Repo, private val query: ClazzEntity, continuation: Continuation<Any?>?) : SuspendLambda(1, continuation), Function1<Continuation<Int>, Any?> {

    private var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (state) {
            0 -> {
                result.throwOnFailure()
                val dao = repo.dao
                // Set before starting the call, so that a resumption after a suspension lands in
                // branch 1 and the update is not run again.
                state = 1
                // Runs the call once; its outcome comes back here on resumption
                suspend<Any?> { dao.updateAsync(query) }.startCoroutineUninterceptedOrReturn(this)
            }
            // Unwraps the value delivered on resumption, or throws the exception it carries.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return ClazzDaoCountLambda(repo, query, completion as Continuation<Any?>)
    }

    /**
     * Works on a new instance from `create`, so this instance's state field stays at 0 and each
     * invoke starts from scratch.
     */
    override fun invoke(p1: Continuation<Int>): Any? {
        return (create(p1) as ClazzDaoCountLambda).invokeSuspend(Result.success(Unit))
    }
}
