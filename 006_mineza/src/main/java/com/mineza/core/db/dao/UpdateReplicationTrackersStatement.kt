/*
 * Runs the prepared update asynchronously with no bound parameters and ignores the affected-row
 * count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

class UpdateReplicationTrackersStatement {
  suspend operator fun invoke(stmt: PreparedStatement) {
    stmt.executeUpdateAsyncKmp()
  }
}
