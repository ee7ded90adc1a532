/*
 * Maps the next row of a result set to a ClazzWithPermission, reading columns through
 * ClazzWithPermissionsRowReader.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.result.ResultSetHelper
import com.mineza.model.db.composites.ClazzWithPermission
import java.sql.ResultSet

internal object ClazzWithPermissionsRowMapper : (ResultSet) -> ClazzWithPermission? {

	override fun invoke(rs: ResultSet): ClazzWithPermission? {
		 return ResultSetHelper.mapNextRow(rs, null, ClazzWithPermissionsRowReader(rs))
	}
}
