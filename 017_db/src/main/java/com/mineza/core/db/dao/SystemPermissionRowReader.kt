/*
 * Reads the six SystemPermission columns of the current row by name and copies them into a newly
 * created instance.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SystemPermission
import java.sql.ResultSet

internal class SystemPermissionRowReader(private val resultSet: ResultSet):
        (ResultSet) -> SystemPermission {
    override fun invoke(_resultSet: ResultSet): SystemPermission {
        // Values come from the result set given at construction rather than the invoke argument;
        // SystemPermissionRowMapper supplies the same result set for both.
        val spUid: Long = resultSet.getLong("spUid")
        val spToPersonUid: Long = resultSet.getLong("spToPersonUid")
        val spToGroupUid: Long = resultSet.getLong("spToGroupUid")
        val spPermissionsFlag: Long = resultSet.getLong("spPermissionsFlag")
        val spLastModified: Long = resultSet.getLong("spLastModified")
        // For SQL NULL, JDBC getLong gives 0 and getBoolean gives false, so those values stand in
        // for missing columns.
        val spIsDeleted: Boolean = resultSet.getBoolean("spIsDeleted")
        return SystemPermission().also {
            it.spUid = spUid
            it.spToPersonUid = spToPersonUid
            it.spToGroupUid = spToGroupUid
            it.spPermissionsFlag = spPermissionsFlag
            it.spLastModified = spLastModified
            it.spIsDeleted = spIsDeleted
        }
    }
}
