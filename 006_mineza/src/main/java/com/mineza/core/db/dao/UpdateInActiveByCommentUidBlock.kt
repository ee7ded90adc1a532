/*
 * Binds the inActive flag, changeTime and uid to the first three placeholders in that order. It
 * then runs the prepared statement asynchronously as an update and returns no row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class UpdateInActiveByCommentUidBlock(val inActive: Boolean, val changeTime: Long,
    val uid: Long){
  suspend operator fun invoke(_stmt: PreparedStatement) {
    var _paramIndex = 1
    _stmt.setBoolean(_paramIndex, inActive)
    _paramIndex++
    _stmt.setLong(_paramIndex, changeTime)
    _paramIndex++
    _stmt.setLong(_paramIndex, uid)
    _paramIndex++
    _stmt.executeUpdateAsyncKmp()
  }
}
