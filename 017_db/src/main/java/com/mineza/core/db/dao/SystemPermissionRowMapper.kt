/*
 * Maps a result set to a non-null SystemPermission through SystemPermissionRowReader, with no
 * default given, unlike SystemPermissionListMapper.
 */
package com.mineza.core.db.dao

import com.door.jdbc.util.mapRow
import com.mineza.lib.db.entities.SystemPermission
import java.sql.ResultSet

internal object SystemPermissionRowMapper: (ResultSet) -> SystemPermission {
    override fun invoke(_resultSet: ResultSet): SystemPermission {
        return _resultSet.mapRow(SystemPermissionRowReader(_resultSet))
    }
}
