package com.mineza.core.db.dao

import com.mineza.door.ext.columnIndexMap

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * Turns every result row into a StatementDao.ReportData and appends it to the caller's existing
 * list. The list must already be set in the holder, and earlier entries are kept.
 */
class ReportDataResultSetReader(
  private val _result: Ref.ObjectRef<MutableList<StatementDao.ReportData>>
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // The column map is built once, before the loop, so each row checks column presence without
    // querying metadata again.
    val _columnIndexMap = _resultSet.columnIndexMap()
    while(_resultSet.next()) {
      // Columns absent from the result keep their default values
      val tmp_yAxis = if(_columnIndexMap.containsKey("yAxis")) _resultSet.getFloat("yAxis") else 0.0f
      val tmp_xAxis = if(_columnIndexMap.containsKey("xAxis")) _resultSet.getString("xAxis") else null
      val tmp_subgroup = if(_columnIndexMap.containsKey("subgroup")) _resultSet.getString("subgroup") else null
      val _entity = StatementDao.ReportData()
      _entity.yAxis = tmp_yAxis
      _entity.xAxis = tmp_xAxis
      _entity.subgroup = tmp_subgroup
      _result.element.add(_entity)
    }
  }
}
