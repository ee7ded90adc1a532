/*
 * Turns each row of a query result into a CourseTerminology and appends it to a list the caller
 * holds, as the paged query's live data does.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseTerminology
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Reads every row of a CourseTerminology query into the shared result list.
 */
@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST")
internal class CourseTerminologyResultReader(
  private val liveResult: Ref.ObjectRef<List<CourseTerminology>>
) : (ResultSet) -> Unit {
  /**
   * Columns are read by name, so the column order of SELECT * does not matter.
   */
  public override fun invoke(_resultSet: ResultSet) {
    while(_resultSet.next()) {
      val tmp_ctUid = _resultSet.getLong("ctUid")
      val tmp_ctTitle = _resultSet.getString("ctTitle")
      val tmp_ctTerminology = _resultSet.getString("ctTerminology")
      val tmp_ctLct = _resultSet.getLong("ctLct")
      // The holder must already contain a mutable list, which getData provides as an ArrayList.
      // Rows are appended and never cleared, so each query needs a fresh list.
      val _entity = CourseTerminology()
      _entity.ctUid = tmp_ctUid
      _entity.ctTitle = tmp_ctTitle
      _entity.ctTerminology = tmp_ctTerminology
      _entity.ctLct = tmp_ctLct
      (liveResult.element as MutableList<CourseTerminology>).add(_entity)
    }
  }
}
