/*
 * Runs the already prepared statement as an update, binding no parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.replicateOnChangeClazzBasedStatement() {
  executeUpdateAsyncKmp()
}
