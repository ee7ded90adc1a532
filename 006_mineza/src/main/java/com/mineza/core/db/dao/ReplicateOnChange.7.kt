/*
 * Runs the prepared update without binding any parameters and discards the returned row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.replicateOnChange() {
    executeUpdateAsyncKmp()
}
