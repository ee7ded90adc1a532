/*
 * Runs the prepared update asynchronously with no parameters bound, discarding the update count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun replicateOnChangeStatement(_stmt: PreparedStatement) {
  _stmt.executeUpdateAsyncKmp()
}
