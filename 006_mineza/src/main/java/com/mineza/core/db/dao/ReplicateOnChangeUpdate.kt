/*
 * Runs an already-prepared statement as an update through the suspending executeUpdateAsyncKmp. No
 * parameters are bound here, so the caller binds them.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

class ReplicateOnChangeUpdate: suspend (PreparedStatement) -> Unit {
  override suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.executeUpdateAsyncKmp()
  }
}
