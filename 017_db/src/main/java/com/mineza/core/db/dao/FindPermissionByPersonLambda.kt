/*
 * Looks up a single SystemPermission for a person by uid on the database held by impl, binding and
 * reading through FindPermissionStatementLambda.
 */
package com.mineza.core.db.dao

import com.mineza.door.StatementConfig
import com.mineza.door.ext.useStatementAsync
import com.mineza.lib.db.entities.SystemPermission

class FindPermissionByPersonLambda(private val impl: SystemPermissionDao_JdbcImpl,
        private val personUid: Long): suspend () -> SystemPermission? {
    override suspend fun invoke(): SystemPermission? {
        val _db = impl.db
        // The single placeholder is bound at index 1; with LIMIT 1 and no ORDER BY, which matching
        // row comes back is not fixed.
        var _sql = """
        SELECT SystemPermission.*
          FROM SystemPermission
         WHERE SystemPermission.spToPersonUid = ?
         LIMIT 1
    """
        // The statement config asks for the master connection.
        val _stmtConfig = StatementConfig(_sql, useMasterConnection = true)
        return _db.useStatementAsync(_stmtConfig, FindPermissionStatementLambda(personUid)
                )
    }
}
