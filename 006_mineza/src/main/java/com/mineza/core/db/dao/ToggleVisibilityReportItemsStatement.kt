/*
 * Binds a visibility flag, an update time and a list of report uids to a prepared statement, then
 * runs it as an asynchronous update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

@Suppress("RemoveExplicitTypeArguments", "USELESS_CAST",
        "UNCHECKED_CAST", "LocalVariableName", "LocalVariableName", "DEPRECATION", "LocalVariableName")
public class ToggleVisibilityReportItemsStatement(
  private val toggleVisibility: Boolean,
  private val updateTime: Long,
  private val dao: ReportDao_JdbcKt,
  private val selectedItem: List<Long>
) {
  public suspend operator fun invoke(_stmt: PreparedStatement) {
    _stmt.setBoolean(1, toggleVisibility)
    _stmt.setLong(2, updateTime)
    // Passes the uid list as a single SQL BIGINT array, built on the statement's own connection.
    _stmt.setArray(3, dao._db.createArrayOf(_stmt.connection, "BIGINT",
            selectedItem.toTypedArray()))
    _stmt.executeUpdateAsyncKmp()
  }
}
