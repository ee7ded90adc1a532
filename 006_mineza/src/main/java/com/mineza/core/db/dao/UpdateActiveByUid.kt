/*
 * Binds active, changeTime and cbUid as parameters one to three and runs the update
 * asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun updateActiveByUid(stmt: PreparedStatement, active: Boolean, changeTime: Long,
    cbUid: Long
) {
  stmt.setBoolean(1,active)
  stmt.setLong(2,changeTime)
  stmt.setLong(3,cbUid)
  stmt.executeUpdateAsyncKmp()
}
