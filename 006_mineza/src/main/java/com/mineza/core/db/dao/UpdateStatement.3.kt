/*
 * Binds one LeavingReason's title, MCSN, CSN, LCB and Lct to parameters 1–5 and its uid to 6, runs
 * the update once, and returns the affected row count.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LeavingReason

import java.sql.PreparedStatement

fun PreparedStatement.updateStatement(entity: LeavingReason): Int {
var _result = 0
setString(1, entity.leavingReasonTitle)
setLong(2, entity.leavingReasonMCSN)
setLong(3, entity.leavingReasonCSN)
setInt(4, entity.leavingReasonLCB)
setLong(5, entity.leavingReasonLct)
setLong(6, entity.leavingReasonUid)
_result += executeUpdate()
return _result
}
