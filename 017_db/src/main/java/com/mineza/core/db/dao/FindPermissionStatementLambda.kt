/*
 * Binds personUid to the query's only placeholder and executes it, mapping through
 * SystemPermissionListMapper, whose result is nullable.
 */
package com.mineza.core.db.dao

import com.door.jdbc.util.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.SystemPermission
import java.sql.PreparedStatement

class FindPermissionStatementLambda(private val personUid: Long): suspend (PreparedStatement) ->
        SystemPermission? {
    override suspend fun invoke(_stmt: PreparedStatement): SystemPermission? {
        _stmt.setLong(1, personUid)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        // SystemPermissionListMapper passes null as its default, so the result may be null.
        return _resultSet.useResults(SystemPermissionListMapper)
    }
}
