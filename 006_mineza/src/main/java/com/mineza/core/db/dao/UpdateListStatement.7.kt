/*
 * Updates each LeavingReason in one manual transaction. Title, MCSN, CSN, LCB and Lct bind to
 * parameters 1–5 and the uid to 6; one commit follows the loop.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LeavingReason

import java.sql.PreparedStatement

fun PreparedStatement.updateListStatement(entityList: List<LeavingReason>) {
connection.autoCommit = false
for(_entity in entityList) {
setString(1, _entity.leavingReasonTitle)
setLong(2, _entity.leavingReasonMCSN)
setLong(3, _entity.leavingReasonCSN)
setInt(4, _entity.leavingReasonLCB)
setLong(5, _entity.leavingReasonLct)
setLong(6, _entity.leavingReasonUid)
executeUpdate()
}
connection.commit()
}
