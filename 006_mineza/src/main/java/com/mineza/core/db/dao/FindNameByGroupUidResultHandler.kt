/*
 * Stores the first column of the first row as a string in the holder, and an empty result leaves
 * the holder unchanged.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindNameByGroupUidResultHandler(
	private val _result: Ref.ObjectRef<String?>
): (ResultSet) -> Unit {
	
	override fun invoke(_resultSet: ResultSet) {
		if(_resultSet.next()) {
			val _entity = _resultSet.getString(1)
			_result.element = _entity
		}
	}
}
