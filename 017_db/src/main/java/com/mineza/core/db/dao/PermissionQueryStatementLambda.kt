/*
 * Binds the two person uids into the 15 placeholders of the enrolment permission query, runs the
 * query asynchronously, and maps every row to a list of EnrolmentBundle. It is invoked with a
 * PreparedStatement: `invoke` calls `create`, which stores the statement on a fresh instance, and
 * then state 0 binds the parameters and starts `executeQueryAsync`. `mapList` uses
 * ResultSetMapperLambda to turn each row into a result. If execution suspends, state 1 returns the
 * list or rethrows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapList
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.composites.EnrolmentBundle
import java.sql.PreparedStatement
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Arity 2 covers the PreparedStatement plus the continuation.
 */
internal class PermissionQueryStatementLambda(private val accountPersonUid: Long, private val otherPersonUid: Long, continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<PreparedStatement, Continuation<List<EnrolmentBundle>>, Any?> {

    /**
     * Set only by `create`. State 0 casts it to PreparedStatement, so a null or wrong value would
     * fail with a cast exception.
     */
    private var statement: Any? = null

    private var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (state) {
            0 -> {
                result.throwOnFailure()
                val _stmt = (statement as PreparedStatement)
                // The index order must match the `?` order in the SQL. Indexes 1–2 fill the first
                // CTE, 3 the second CTE, 4–5 the nonzero check, 6 the enrolment owner, 7–8 and
                // 12–13 the self-comparisons, 9–10 and 14–15 the SystemPermission lookups, and 11
                // the IN test. If the order changes, the query compares the wrong uids.
                _stmt.setLong(1, accountPersonUid)
                _stmt.setLong(2, accountPersonUid)
                _stmt.setLong(3, otherPersonUid)
                _stmt.setLong(4, accountPersonUid)
                _stmt.setLong(5, otherPersonUid)
                _stmt.setLong(6, otherPersonUid)
                _stmt.setLong(7, accountPersonUid)
                _stmt.setLong(8, otherPersonUid)
                _stmt.setLong(9, accountPersonUid)
                _stmt.setLong(10, accountPersonUid)
                _stmt.setLong(11, otherPersonUid)
                _stmt.setLong(12, accountPersonUid)
                _stmt.setLong(13, otherPersonUid)
                _stmt.setLong(14, accountPersonUid)
                _stmt.setLong(15, accountPersonUid)
                // Set after binding and before executing, so a suspended execution resumes into
                // branch 1.
                state = 1
                // Runs the query once; the mapped rows come back here on resumption
                suspend<Any?> { mapList(_stmt.executeQueryAsync(), ResultSetMapperLambda) }.startCoroutineUninterceptedOrReturn(this)
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * `value` is the PreparedStatement supplied by the caller; it is stored so that state 0 can
     * bind to it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = PermissionQueryStatementLambda(accountPersonUid, otherPersonUid, completion as Continuation<Any?>)
        lambda.statement = value
        return lambda
    }

    /**
     * A new instance per call keeps each statement and state separate.
     */
    override fun invoke(p1: PreparedStatement, p2: Continuation<List<EnrolmentBundle>>): Any? {
        return (create(p1, p2) as PermissionQueryStatementLambda).invokeSuspend(Result.success(Unit))
    }
}
