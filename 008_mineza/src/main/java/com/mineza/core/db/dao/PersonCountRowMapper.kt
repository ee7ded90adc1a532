/*
 * Maps a count query's result set to an Int by calling mapNextRow with 0 and a
 * PersonCountResultMapper bound to that same set.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapNextRow
import java.sql.ResultSet

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
object PersonCountRowMapper : (ResultSet) -> Int {

    override fun invoke(_rs: ResultSet): Int {
        val _retVal = _rs.mapNextRow(0,PersonCountResultMapper(_rs))
		return _retVal
	}
}
