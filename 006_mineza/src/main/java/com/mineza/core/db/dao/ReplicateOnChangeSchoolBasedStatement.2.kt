/*
 * Executes a parameterless prepared update and ignores whatever executeUpdateAsyncKmp returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

private suspend fun PreparedStatement.replicateOnChangeSchoolBasedStatement() {
    executeUpdateAsyncKmp()
}
