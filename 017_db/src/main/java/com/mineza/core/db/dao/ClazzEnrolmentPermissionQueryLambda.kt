/*
 * Runs one read-only SQL query that lists `otherPersonUid`'s enrolments, each joined with its
 * Clazz and optional CourseTerminology, keeping only rows that `accountPersonUid` is allowed to
 * see. It returns them as a list of EnrolmentBundle. The SQL text is fixed here.
 * PermissionQueryStatementLambda binds the 15 placeholders and maps the rows, and
 * `prepareAndUseStatementAsync` on `impl.db` runs that block against the prepared statement.
 * `invoke` → `create` → state 0 starts the query; if it suspends, state 1 returns the rows or
 * rethrows. For example, with account 5 and other 5, both self-checks pass, so every enrolment of
 * person 5 is returned; if either uid is 0, no rows come back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.composites.EnrolmentBundle
import java.sql.PreparedStatement
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Both uids are fixed per instance and are passed unchanged to the statement block.
 */
internal class ClazzEnrolmentPermissionQueryLambda(private val impl: ClazzEnrolmentDao_JdbcImpl, private val accountPersonUid: Long, private val otherPersonUid: Long, continuation: Continuation<Any?>?) : SuspendLambda(1, continuation), Function1<Continuation<List<EnrolmentBundle>>, Any?> {

    private var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (state) {
            0 -> {
                result.throwOnFailure()
                val db = impl.db
                // The first CTE collects CoursePermission rows granted to the account person by
                // enrolment role or directly, with UNION removing duplicates. The second CTE keeps
                // `otherPersonUid` if any of those permissions has flag bit 8192 in a course where
                // that person is enrolled. A row passes if both uids are nonzero, the enrolment
                // belongs to the other person, and both checks hold. The person check passes if
                // the uids are equal, or a non-deleted SystemPermission with bit 8192 exists, or
                // the second CTE matches. The class check is the same but uses bit 1 and a course
                // permission on that enrolment's class.
                val query = RawQuery("\n               /* List of all CoursePermissions that are granted to the person as per accountPersonUid */\n          WITH CoursePermissionsForAccountPerson AS (\n               \n        /* Get CoursePermissions given to the active user based on their enrolment role*/\n        SELECT CoursePermission.*\n          FROM ClazzEnrolment ClazzEnrolment_ActiveUser\n               JOIN CoursePermission \n                    ON CoursePermission.cpClazzUid = ClazzEnrolment_ActiveUser.clazzEnrolmentClazzUid\n                   AND CoursePermission.cpToEnrolmentRole = ClazzEnrolment_ActiveUser.clazzEnrolmentRole\n         WHERE ClazzEnrolment_ActiveUser.clazzEnrolmentPersonUid = ? \n         UNION\n        /* Get ClazzUids where the active user can view members based a grant directly to them */\n        SELECT CoursePermission.*\n          FROM CoursePermission\n         WHERE CoursePermission.cpToPersonUid  = ?\n    ),\n               /* Check if CoursePermission for accountPersonUid grants view permission */\n               CanViewPersonUidViaCoursePermission(personUid) AS (\n                    SELECT ClazzEnrolment.clazzEnrolmentPersonUid\n                      FROM CoursePermissionsForAccountPerson\n                           JOIN ClazzEnrolment \n                                ON (CoursePermissionsForAccountPerson.cpPermissionsFlag & 8192) > 0\n                               AND ClazzEnrolment.clazzEnrolmentClazzUid = CoursePermissionsForAccountPerson.cpClazzUid  \n                     WHERE ClazzEnrolment.clazzEnrolmentPersonUid = ?         \n               )     \n        SELECT ClazzEnrolment.*,\n               Clazz.*,\n               CourseTerminology.*\n          FROM ClazzEnrolment\n               JOIN Clazz \n                    ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n               LEFT JOIN CourseTerminology\n                    ON CourseTerminology.ctUid = Clazz.clazzTerminologyUid\n         WHERE (? != 0 AND ? != 0)\n           AND ClazzEnrolment.clazzEnrolmentPersonUid = ?\n               /* Check that accountPersonUid has permission to see otherPerson */\n           AND (    (SELECT ? = ?)\n                 OR (SELECT \n        EXISTS(SELECT 1\n                 FROM SystemPermission\n                WHERE ? != 0 \n                  AND SystemPermission.spToPersonUid = ?\n                  AND (SystemPermission.spPermissionsFlag &\n     \n                            8192\n                            \n        ) > 0\n                  AND NOT SystemPermission.spIsDeleted)\n    )\n                 OR (SELECT ? IN \n                             (SELECT CanViewPersonUidViaCoursePermission.personUid\n                                 FROM CanViewPersonUidViaCoursePermission))           \n               ) \n              /* Check that accountPersonUid has permission to see related Clazz */\n          AND (     (SELECT ? = ?)\n                 OR (SELECT \n        EXISTS(SELECT 1\n                 FROM SystemPermission\n                WHERE ? != 0 \n                  AND SystemPermission.spToPersonUid = ?\n                  AND (SystemPermission.spPermissionsFlag &\n     \n                            1\n                            \n        ) > 0\n                  AND NOT SystemPermission.spIsDeleted)\n    )\n                 OR (EXISTS(SELECT 1\n                              FROM CoursePermissionsForAccountPerson\n                             WHERE CoursePermissionsForAccountPerson.cpClazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n                               AND (CoursePermissionsForAccountPerson.cpPermissionsFlag & 1) > 0)) \n               )\n    ",
                        readOnly = true)
                // Built with a null completion, so it serves only as a template. Calling it
                // through `invoke` creates a copy bound to the real continuation and the supplied
                // statement.
                @Suppress("UNCHECKED_CAST")
                val block = PermissionQueryStatementLambda(accountPersonUid, otherPersonUid, null) as suspend (PreparedStatement) -> List<EnrolmentBundle>
                // Set before starting, so that resumption after the query suspends returns the
                // rows rather than running the query again.
                state = 1
                // Runs the query once; its outcome comes back here on resumption
                suspend<Any?> { db.prepareAndUseStatementAsync(query, block) }.startCoroutineUninterceptedOrReturn(this)
            }
            // Returns the mapped list, or throws the database failure that was delivered.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return ClazzEnrolmentPermissionQueryLambda(impl, accountPersonUid, otherPersonUid, completion as Continuation<Any?>)
    }

    /**
     * `create` copies both uids into a new instance for this invocation.
     */
    override fun invoke(p1: Continuation<List<EnrolmentBundle>>): Any? {
        return (create(p1) as ClazzEnrolmentPermissionQueryLambda).invokeSuspend(Result.success(Unit))
    }
}
