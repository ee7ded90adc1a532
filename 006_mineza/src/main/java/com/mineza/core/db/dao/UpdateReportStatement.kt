/*
 * Binds every field of one Report to a prepared statement and executes it once, returning the
 * count of affected rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report

import java.sql.PreparedStatement

@Suppress("RemoveExplicitTypeArguments", "USELESS_CAST",
        "UNCHECKED_CAST", "LocalVariableName", "LocalVariableName", "DEPRECATION", "LocalVariableName")
public class UpdateReportStatement(
  private val entity: Report
) : (PreparedStatement) -> Int {
  /**
   * Uses the same 24-parameter order as UpdateReportListStatement but leaves auto-commit alone, so
   * the write commits according to how the caller's connection is set.
   */
  override fun invoke(_stmt: PreparedStatement): Int {
    _stmt.setLong(1, entity.reportOwnerUid)
    _stmt.setInt(2, entity.xAxis)
    _stmt.setInt(3, entity.reportDateRangeSelection)
    _stmt.setLong(4, entity.fromDate)
    _stmt.setInt(5, entity.fromRelTo)
    _stmt.setInt(6, entity.fromRelOffSet)
    _stmt.setInt(7, entity.fromRelUnit)
    _stmt.setLong(8, entity.toDate)
    _stmt.setInt(9, entity.toRelTo)
    _stmt.setInt(10, entity.toRelOffSet)
    _stmt.setInt(11, entity.toRelUnit)
    _stmt.setString(12, entity.reportTitle)
    _stmt.setString(13, entity.reportDescription)
    _stmt.setString(14, entity.reportSeries)
    _stmt.setBoolean(15, entity.reportInactive)
    _stmt.setBoolean(16, entity.isTemplate)
    _stmt.setInt(17, entity.priority)
    _stmt.setInt(18, entity.reportTitleId)
    _stmt.setInt(19, entity.reportDescId)
    _stmt.setLong(20, entity.reportMasterChangeSeqNum)
    _stmt.setLong(21, entity.reportLocalChangeSeqNum)
    _stmt.setInt(22, entity.reportLastChangedBy)
    _stmt.setLong(23, entity.reportLct)
    _stmt.setLong(24, entity.reportUid)
    // Returns executeUpdate's count of changed rows, so a caller can treat 0 as nothing written.
    return _stmt.executeUpdate()
  }
}
