/*
 * Maps a person-with-password result set by calling mapNextRow with null and a
 * PersonPasswordResultMapper bound to the same set.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapNextRow
import com.mineza.serializers.clazz.PersonWithPassword
import java.sql.ResultSet

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
object PersonPasswordRowMapper : (ResultSet) -> PersonWithPassword? {

    override fun invoke(_rs: ResultSet): PersonWithPassword? {
        val _retVal = _rs.mapNextRow(null,PersonPasswordResultMapper(_rs))
		return _retVal
	}
}
