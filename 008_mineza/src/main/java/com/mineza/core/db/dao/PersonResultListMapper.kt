/*
 * Maps the rows of a result set into PersonWithResult objects by giving mapRows a
 * PersonResultRowMapper bound to that same result set.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapRows
import com.mineza.serializers.clazz.PersonWithResult
import java.sql.ResultSet

internal object PersonResultListMapper: (ResultSet) -> List<PersonWithResult> {

	override fun invoke(p1: ResultSet): List<PersonWithResult> {
		return p1.mapRows(PersonResultRowMapper(p1))
	}
}
