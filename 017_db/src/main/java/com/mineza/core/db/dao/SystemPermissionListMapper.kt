/*
 * Maps a result set to one SystemPermission through SystemPermissionListRowReader, passing null as
 * the default, which gives the nullable return type.
 */
package com.mineza.core.db.dao

import com.door.jdbc.util.mapRowOrDefault
import com.mineza.lib.db.entities.SystemPermission
import java.sql.ResultSet

internal object SystemPermissionListMapper: (ResultSet) -> SystemPermission? {
    override fun invoke(_resultSet: ResultSet): SystemPermission? {
        return _resultSet.mapRowOrDefault(null, SystemPermissionListRowReader(_resultSet))
    }
}
