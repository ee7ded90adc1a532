/*
 * Fetches one person and picture pair by uid. It binds the uid to the single placeholder, runs the
 * query asynchronously and returns the PersonWithPictureRowMapper result, which may be null.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapSingleRow
import com.mineza.dblib.ext.jdbc.executeQueryAsync
import com.mineza.model.db.composites.PersonWithPicture
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
class PersonWithPictureByUidQuery(private val personUid: Long) {

    suspend operator fun invoke(_stmt: PreparedStatement): PersonWithPicture? {
		_stmt.setLong(1,personUid)
		val _result = _stmt.executeQueryAsync()
		val _retVal = _result.mapSingleRow(PersonWithPictureRowMapper)
		return _retVal
	}
}
