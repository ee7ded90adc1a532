/*
 * Executes the given statement asynchronously as an update, binding no parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun replicateOnChangeStatement(_stmt: PreparedStatement) {
    _stmt.executeUpdateAsyncKmp()
}
