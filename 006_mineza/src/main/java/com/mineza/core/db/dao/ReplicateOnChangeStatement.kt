/*
 * Runs a prepared update with no parameters and discards its affected row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun replicateOnChangeStatement(_stmt: PreparedStatement,) {
  _stmt.executeUpdateAsyncKmp()
}
