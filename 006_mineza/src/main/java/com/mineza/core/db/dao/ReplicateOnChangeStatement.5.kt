/*
 * Runs a parameterless replication statement through the suspending executeUpdateAsyncKmp.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun replicateOnChangeStatement(_stmt: PreparedStatement): Unit {
    _stmt.executeUpdateAsyncKmp()
}
