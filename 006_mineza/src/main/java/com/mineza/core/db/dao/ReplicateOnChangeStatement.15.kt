/*
 * Runs this prepared statement's update as a suspend call, binding nothing.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

suspend fun PreparedStatement.replicateOnChangeStatement() {
executeUpdateAsyncKmp()
}
