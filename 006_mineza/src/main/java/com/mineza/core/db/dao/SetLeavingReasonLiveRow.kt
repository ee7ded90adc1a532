/*
 * Reads at most one row from a ResultSet into a new LeavingReason and stores it in the shared
 * liveResult reference. readLeavingReasonLiveByUid uses it after running its query.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LeavingReason
import java.sql.ResultSet
import kotlin.jvm.internal.Ref.ObjectRef

class SetLeavingReasonLiveRow(private val liveResult: ObjectRef<LeavingReason>) : (ResultSet) -> Unit {
  override fun invoke(resultSet: ResultSet) {
    val rs = resultSet
      // This is an if, not a while, so a second row is never read. An empty result leaves
      // liveResult.element untouched, so it keeps whatever the caller put there.
      if(rs.next()) {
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
  		liveResult.element = _entity
  	}
  }
}
