/*
 * Turns the current row into a new PermissionFlags holding the boolean columns firstPermission and
 * secondPermission.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.PermissionFlags
import java.sql.ResultSet

class PermissionResultRowMapper(private val resultSet: ResultSet) : (ResultSet) -> PermissionFlags {
    override fun invoke(resultSet: ResultSet): PermissionFlags {
        // Columns are read from the result set given at construction
        val firstPermission = this.resultSet.getBoolean("firstPermission")
        val secondPermission = this.resultSet.getBoolean("secondPermission")
        return PermissionFlags().apply {
            this.firstPermission = firstPermission
            this.secondPermission = secondPermission
        }
    }
}
