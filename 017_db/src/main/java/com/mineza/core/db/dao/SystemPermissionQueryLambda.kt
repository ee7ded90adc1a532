/*
 * Binds uid to the first placeholder of the prepared statement, executes it and maps the results
 * with SystemPermissionRowMapper.
 */
package com.mineza.core.db.dao

import com.door.jdbc.util.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.SystemPermission
import java.sql.PreparedStatement

class SystemPermissionQueryLambda(private val uid: Long): suspend (PreparedStatement) -> SystemPermission {
    override suspend fun invoke(_stmt: PreparedStatement): SystemPermission {
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        // Unlike FindPermissionStatementLambda, the return type is non-null and no default is
        // supplied.
        return _resultSet.useResults(SystemPermissionRowMapper)
    }
}
