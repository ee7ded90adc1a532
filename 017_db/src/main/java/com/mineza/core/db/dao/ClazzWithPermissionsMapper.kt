/*
 * Wraps the result set in ClazzWithPermissionsRowReader and asks ResultSetMapper.mapNextRow for
 * one nullable ClazzWithPermissions; ClazzWithPermissionsQuery passes it to useResults.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.ResultSetMapper
import com.mineza.model.db.composites.ClazzWithPermissions
import java.sql.ResultSet

object ClazzWithPermissionsMapper : (java.sql.ResultSet) -> ClazzWithPermissions? {
    override fun invoke(resultSet: ResultSet): ClazzWithPermissions? {
            val rowReader = ClazzWithPermissionsRowReader(resultSet)
        return ResultSetMapper.mapNextRow(resultSet, null, rowReader) as ClazzWithPermissions?
    }
}
