/*
 * Runs a prepared update asynchronously without binding anything and discards the row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun replicateOnChange(stmt: PreparedStatement) {
  stmt.executeUpdateAsyncKmp()
}
