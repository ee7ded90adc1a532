/*
 * Binds connectivityState to JDBC parameter 1, which is the first placeholder, then runs the
 * update through executeUpdateAsyncKmp.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

private suspend fun PreparedStatement.setConnectivityState(connectivityState: Int) {
    setInt(1, connectivityState)
    executeUpdateAsyncKmp()
}
