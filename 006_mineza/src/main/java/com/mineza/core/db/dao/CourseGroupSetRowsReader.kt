/*
 * Turns each row of the list query's result set into a CourseGroupSet by reading its six columns
 * by name. Each entity is appended to the list in the shared holder, so entities keep result set
 * order.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseGroupSet
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class CourseGroupSetRowsReader(
  private val _liveResult: Ref.ObjectRef<MutableList<CourseGroupSet>>
) : Function1<ResultSet, Unit> {
  override fun invoke(_resultSet: ResultSet) {
    // Loops until next() returns false; a result with no rows leaves the list empty.
    while(_resultSet.next()) {
      val tmp_cgsUid = _resultSet.getLong("cgsUid")
      val tmp_cgsName = _resultSet.getString("cgsName")
      val tmp_cgsTotalGroups = _resultSet.getInt("cgsTotalGroups")
      val tmp_cgsActive = _resultSet.getBoolean("cgsActive")
      val tmp_cgsClazzUid = _resultSet.getLong("cgsClazzUid")
      val tmp_cgsLct = _resultSet.getLong("cgsLct")
      val _entity = CourseGroupSet()
      _entity.cgsUid = tmp_cgsUid
      _entity.cgsName = tmp_cgsName
      _entity.cgsTotalGroups = tmp_cgsTotalGroups
      _entity.cgsActive = tmp_cgsActive
      _entity.cgsClazzUid = tmp_cgsClazzUid
      _entity.cgsLct = tmp_cgsLct
      _liveResult.element.add(_entity)
    }
  }
}
