/*
 * Reads at most one CourseDiscussion row from a prepared query and hands it back through a mutable
 * reference instead of a return value. The caller supplies a statement whose first parameter is
 * the uid. The result is written into liveResult.element only when a row exists, so when nothing
 * matches, the reference keeps whatever it held before.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseDiscussion

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

suspend fun courseDiscussionByUidQuery(stmt: PreparedStatement,
    courseDiscussionUid: Long, liveResult: Ref.ObjectRef<CourseDiscussion?>
) {
  stmt.setLong(1,courseDiscussionUid)
  val _resultSet = stmt.executeQueryAsyncKmp()
  _resultSet.useResults{ _result ->
    if(_result.next()) {
      val tmp_courseDiscussionUid = _result.getLong("courseDiscussionUid")
      val tmp_courseDiscussionTitle = _result.getString("courseDiscussionTitle")
      val tmp_courseDiscussionDesc = _result.getString("courseDiscussionDesc")
      val tmp_courseDiscussionClazzUid = _result.getLong("courseDiscussionClazzUid")
      val tmp_courseDiscussionActive = _result.getBoolean("courseDiscussionActive")
      val tmp_courseDiscussionLct = _result.getLong("courseDiscussionLct")
      val _entity = CourseDiscussion()
      _entity.courseDiscussionUid = tmp_courseDiscussionUid
      _entity.courseDiscussionTitle = tmp_courseDiscussionTitle
      _entity.courseDiscussionDesc = tmp_courseDiscussionDesc
      _entity.courseDiscussionClazzUid = tmp_courseDiscussionClazzUid
      _entity.courseDiscussionActive = tmp_courseDiscussionActive
      _entity.courseDiscussionLct = tmp_courseDiscussionLct
      liveResult.element = _entity
    }
  }
}
