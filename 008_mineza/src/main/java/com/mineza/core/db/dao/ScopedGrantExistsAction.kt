/*
 * Asks whether a person belongs to a group that holds a matching ScopedGrant. It takes the
 * database from the JDBC implementation, pairs the shared read-only statement config with a
 * ScopedGrantExistsQuery bound to the uid, and hands both to execute.
 */
package com.mineza.core.db.dao

import com.mineza.database.PreparedStatementConfig
import com.mineza.database.query.execute

internal class ScopedGrantExistsAction(
    private val impl: ScopedGrantDao_JdbcImpl,
    private val arg: Long
) : suspend () -> Boolean {

    override suspend operator fun invoke(): Boolean {
        val _db = impl.getDb()
        val _stmtConfig = query
        val _stmtList = ScopedGrantExistsQuery(arg)
        return execute(_db, _stmtConfig, _stmtList)
    }

    companion object {
        /**
         * The AND clears the sign bit, so a grant passes when any of the low 63 bits is set:
         * sgPermissions 4 gives 4 > 0, while Long.MIN_VALUE gives 0 and fails.
         */
        private val query = PreparedStatementConfig("\n        SELECT EXISTS(\n                SELECT PersonGroupMember.groupMemberGroupUid\n                  FROM PersonGroupMember \n                       JOIN ScopedGrant\n                           ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                 WHERE PersonGroupMember.groupMemberPersonUid = ?\n                   AND ScopedGrant.sgEntityUid =  -2\n                   AND ScopedGrant.sgTableId = -2\n                   AND (ScopedGrant.sgPermissions & 9223372036854775807) > 0  \n               )\n    ", readOnly = true)
    }
}
