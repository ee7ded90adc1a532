/*
 * Reads column 1 of the constructor's result set as an Int; the invoke argument is not read.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
class PersonCountResultMapper(
			private val _rs: ResultSet): (ResultSet) -> Int {

	override fun invoke(_row: ResultSet): Int {
		return _rs.getInt(1)
	}
}
