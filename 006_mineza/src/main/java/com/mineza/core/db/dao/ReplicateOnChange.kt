/*
 * Runs this prepared update as a suspending call without binding any values, and discards the
 * returned count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.replicateOnChange(): Unit {
  this.executeUpdateAsyncKmp()
}
