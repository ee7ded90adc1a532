/*
 * Executes the caller's prepared update asynchronously, binding no parameters and discarding the
 * returned value.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun replicateOnChange(
    jdbcPreparedStatement: PreparedStatement,
) {
    jdbcPreparedStatement.executeUpdateAsyncKmp()
}
