/*
 * Runs a prepared update asynchronously with no parameters bound, ignoring the affected-row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

public suspend fun siteDaoJdbcReplicateOnChangeStatement(_stmt: PreparedStatement): Unit {
  _stmt.executeUpdateAsyncKmp()
}
