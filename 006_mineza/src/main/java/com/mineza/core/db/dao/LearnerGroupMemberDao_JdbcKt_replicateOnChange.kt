/*
 * Executes the given statement once as an update, binding no parameters and discarding the update
 * count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

public suspend fun replicateOnChange(_stmt: PreparedStatement): Unit {
  _stmt.executeUpdateAsyncKmp()
  }
