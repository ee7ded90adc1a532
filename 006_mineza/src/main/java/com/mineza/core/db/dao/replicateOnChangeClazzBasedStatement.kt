/*
 * Runs the given prepared update as a suspending call, without binding any parameters first.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

public suspend fun replicateOnChangeClazzBasedStatement(stmt: PreparedStatement): Unit {
    stmt.executeUpdateAsyncKmp()
}
