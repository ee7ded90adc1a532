/*
 * Runs an already prepared update asynchronously, binding no parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun replicateOnChange(_stmt: PreparedStatement) {
     _stmt.executeUpdateAsyncKmp()
}
