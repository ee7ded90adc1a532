/*
 * Appends the first column of each ResultSet row, read as a Long, to the shared list. Column names
 * are ignored here.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref.ObjectRef

class AddUidRow(private val result: ObjectRef<MutableList<Long>>) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    val rs = resultSet
    	while(rs.next()) {
  		val _result_uid = rs.getLong(1)
  		result.element.add(_result_uid)
  	}
  }
}
