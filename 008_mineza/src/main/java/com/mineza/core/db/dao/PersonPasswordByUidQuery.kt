/*
 * Fetches one person with password fields by uid. It binds the uid to the single placeholder, runs
 * the query asynchronously and returns whatever PersonPasswordRowMapper produces, which may be
 * null.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapSingleRow
import com.mineza.dblib.ext.jdbc.executeQueryAsync
import com.mineza.serializers.clazz.PersonWithPassword
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
class PersonPasswordByUidQuery(private val personUid: Long) {

    suspend operator fun invoke(_stmt: PreparedStatement): PersonWithPassword? {
		_stmt.setLong(1,personUid)
		val _result = _stmt.executeQueryAsync()
		val _retVal = _result.mapSingleRow(PersonPasswordRowMapper)
		return _retVal
	}
}
