/*
 * Maps the current ResultSet row to PermissionFlags through ResultSetMapper.mapRow, using a
 * PermissionResultRowMapper bound to that result set.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.ResultSetMapper
import com.mineza.lib.db.composites.PermissionFlags
import java.sql.ResultSet

object PermissionResultMapper : (ResultSet) -> PermissionFlags {
    override fun invoke(resultSet: ResultSet): PermissionFlags = ResultSetMapper.mapRow(resultSet, PermissionResultRowMapper(resultSet))
}
