/*
 * Maps the next row of a result set to a Clazz, reading columns through ClazzRowReader.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.result.ResultSetHelper
import com.mineza.model.db.entities.Clazz
import java.sql.ResultSet

internal object ClazzRowMapper : (ResultSet) -> Clazz? {

	override fun invoke(rs: ResultSet): Clazz? {
		 return ResultSetHelper.mapNextRow(rs, null, ClazzRowReader(rs))
	}
}
