/*
 * Returns column one of the result set captured at construction as an Int; the invoke argument is
 * never read.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class FirstColumnIntReader(
	val _rs: ResultSet,
): (ResultSet) -> Int {

	override fun invoke(p1: ResultSet): Int {
		return _rs.getInt(1)
	}
}
