/*
 * Runs the prepared statement as an asynchronous update without binding any parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.replicateOnChange() {
    executeUpdateAsyncKmp()
}
