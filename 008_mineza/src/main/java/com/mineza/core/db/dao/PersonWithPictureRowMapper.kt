/*
 * Maps a person-with-picture result set by calling mapNextRow with null and a
 * PersonWithPictureResultMapper bound to the same set.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapNextRow
import com.mineza.model.db.composites.PersonWithPicture
import java.sql.ResultSet

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
object PersonWithPictureRowMapper : (ResultSet) -> PersonWithPicture? {

    override fun invoke(_rs: ResultSet): PersonWithPicture? {
        val _retVal = _rs.mapNextRow(null,PersonWithPictureResultMapper(_rs))
		return _retVal
	}
}
