/*
 * Runs an already prepared replication update asynchronously, with no parameters bound.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun replicateOnChangeStatement(_stmt: PreparedStatement): Unit {
  _stmt.executeUpdateAsyncKmp()
}
