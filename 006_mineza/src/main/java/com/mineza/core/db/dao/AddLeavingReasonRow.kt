/*
 * Turns every row of a ResultSet into a new LeavingReason and appends it to the list held in the
 * shared ObjectRef. Callers such as QueryAllLeavingReasons collect results this way instead of
 * through a return value.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LeavingReason
import java.sql.ResultSet
import kotlin.jvm.internal.Ref.ObjectRef

class AddLeavingReasonRow(private val result: ObjectRef<MutableList<LeavingReason>>) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    val rs = resultSet
    	// Columns are read by name, so the query must select all six of them. An empty result adds
    	// nothing and leaves the list as it was.
    	while(rs.next()) {
  		val _result_leavingReasonUid = rs.getLong("leavingReasonUid")
			val _result_leavingReasonTitle = rs.getString("leavingReasonTitle")
			val _result_leavingReasonMCSN = rs.getLong("leavingReasonMCSN")
			val _result_leavingReasonCSN = rs.getLong("leavingReasonCSN")
			val _result_leavingReasonLCB = rs.getInt("leavingReasonLCB")
			val _result_leavingReasonLct = rs.getLong("leavingReasonLct")
			val _entity = LeavingReason().apply {
			leavingReasonUid = _result_leavingReasonUid
			leavingReasonTitle = _result_leavingReasonTitle
			leavingReasonMCSN = _result_leavingReasonMCSN
			leavingReasonCSN = _result_leavingReasonCSN
			leavingReasonLCB = _result_leavingReasonLCB
			leavingReasonLct = _result_leavingReasonLct
		}
  		result.element.add(_entity)
  	}
  }
}
