/*
 * Runs the prepared update asynchronously with no parameters bound.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun PreparedStatement.replicateOnChangeStatement() {
    executeUpdateAsyncKmp()
}
