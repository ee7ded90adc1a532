/*
 * Appends one UidAndLabel per ResultSet row to the list in the shared ObjectRef, reading the uid
 * and labelName columns by name. An empty result leaves the list unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.UidAndLabel
import java.sql.ResultSet
import kotlin.jvm.internal.Ref.ObjectRef

class AddUidAndLabelRow(private val result: ObjectRef<MutableList<UidAndLabel>>) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    val rs = resultSet
    	while(rs.next()) {
  		val _result_uid = rs.getLong("uid")
			val _result_labelName = rs.getString("labelName")
			val _entity = UidAndLabel().apply {
			uid = _result_uid
			labelName = _result_labelName
		}
  		result.element.add(_entity)
  	}
  }
}
