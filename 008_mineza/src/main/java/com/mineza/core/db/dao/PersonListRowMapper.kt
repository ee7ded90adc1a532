/*
 * Maps every row of a person-list result set through a PersonListResultMapper bound to that set,
 * returning the items as a list.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapRows
import com.mineza.serializers.clazz.PersonListItem
import java.sql.ResultSet

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
object PersonListRowMapper : (ResultSet) -> List<PersonListItem> {

    override fun invoke(_rs: ResultSet): List<PersonListItem> {
        val _retVal = _rs.mapRows(PersonListResultMapper(_rs))
		return _retVal
	}
}
