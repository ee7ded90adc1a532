/*
 * Writes a batch of Report rows through one prepared statement inside a single manual transaction.
 * Auto-commit is switched off, each entity's fields are bound and executed in turn, and one commit
 * follows the loop.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report

import java.sql.PreparedStatement

@Suppress("RemoveExplicitTypeArguments", "USELESS_CAST",
        "UNCHECKED_CAST", "LocalVariableName", "LocalVariableName", "DEPRECATION", "LocalVariableName")
public class UpdateReportListStatement(
  private val entityList: List<Report>
) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    // If any executeUpdate throws, the commit below is not reached and auto-commit stays off on
    // this connection. An empty list still commits, with no rows written.
    _stmt.connection.setAutoCommit(false)
    entityList.forEach {
      _stmt.setLong(1, it.reportOwnerUid)
      _stmt.setInt(2, it.xAxis)
      _stmt.setInt(3, it.reportDateRangeSelection)
      _stmt.setLong(4, it.fromDate)
      _stmt.setInt(5, it.fromRelTo)
      _stmt.setInt(6, it.fromRelOffSet)
      _stmt.setInt(7, it.fromRelUnit)
      _stmt.setLong(8, it.toDate)
      _stmt.setInt(9, it.toRelTo)
      _stmt.setInt(10, it.toRelOffSet)
      _stmt.setInt(11, it.toRelUnit)
      _stmt.setString(12, it.reportTitle)
      _stmt.setString(13, it.reportDescription)
      _stmt.setString(14, it.reportSeries)
      _stmt.setBoolean(15, it.reportInactive)
      _stmt.setBoolean(16, it.isTemplate)
      _stmt.setInt(17, it.priority)
      _stmt.setInt(18, it.reportTitleId)
      _stmt.setInt(19, it.reportDescId)
      _stmt.setLong(20, it.reportMasterChangeSeqNum)
      _stmt.setLong(21, it.reportLocalChangeSeqNum)
      _stmt.setInt(22, it.reportLastChangedBy)
      _stmt.setLong(23, it.reportLct)
      // The uid is bound last, at index 24, after the 23 field values; change this order only
      // together with the SQL placeholders.
      _stmt.setLong(24, it.reportUid)
      _stmt.executeUpdate()
    }
    _stmt.connection.commit()
  }
}
