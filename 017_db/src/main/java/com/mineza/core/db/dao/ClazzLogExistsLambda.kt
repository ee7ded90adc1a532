/*
 * Answers, as a deferred read-only query, whether a class has any log entry that passes a status
 * filter; ClazzLogExistsStatementLambda binds the parameters and maps the single EXISTS result.
 */
package com.mineza.core.db.dao

import com.mineza.door.RawQuery
import com.mineza.door.ext.query

class ClazzLogExistsLambda(private val impl: ClazzLogDao_JdbcImpl, private val clazzUid: Long, private val statusFlag: Int) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean {
        // A statusFlag of 0 lets every log of the class count; otherwise a log counts only if it
        // shares no bits with the flag, e.g. flag 4 and status 6 give 6 & 4 = 4, so that log is
        // skipped.
        return query(impl.connection(), RawQuery("\n        SELECT EXISTS\n               (SELECT ClazzLog.clazzLogUid \n                  FROM ClazzLog \n                 WHERE clazzLogClazzUid = ? \n                 AND (? = 0 \n                      OR ((ClazzLog.clazzLogStatusFlag & ?) = 0))\n               )\n    ", readOnly = true), ClazzLogExistsStatementLambda(clazzUid, statusFlag))
    }
}
