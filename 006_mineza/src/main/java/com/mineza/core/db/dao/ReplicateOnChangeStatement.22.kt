/*
 * Runs an already prepared update asynchronously, suspending until it finishes, and binds no
 * parameters first.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class ReplicateOnChangeStatement : suspend (java.sql.PreparedStatement) -> Unit {
  override suspend operator fun invoke(_stmt: PreparedStatement) {
      _stmt.executeUpdateAsyncKmp()
  }
}
