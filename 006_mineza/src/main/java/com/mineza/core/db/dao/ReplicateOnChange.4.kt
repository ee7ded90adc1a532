/*
 * Runs an already prepared update through a suspending call, binding no parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun replicateOnChange(stmt: PreparedStatement): Unit {
  stmt.executeUpdateAsyncKmp()
}
