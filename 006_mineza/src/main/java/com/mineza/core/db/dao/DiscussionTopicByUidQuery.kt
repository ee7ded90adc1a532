/*
 * Reads the DiscussionTopic with a given uid from a query the caller has already prepared, and
 * hands it back through liveResult.element instead of a return value. The uid fills the first
 * placeholder, the query runs through the suspending executeQueryAsyncKmp, and the columns are
 * copied by name into a new entity. When no row matches, the holder keeps whatever it held before
 * the call.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.DiscussionTopic

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal suspend fun queryDiscussionTopicByUid(stmt: PreparedStatement, uid: Long,
    liveResult: Ref.ObjectRef<DiscussionTopic?>): Unit {
  stmt.setLong(1, uid)
  stmt.executeQueryAsyncKmp().useResults { _resultSet ->
    if(_resultSet.next()) {
      // Columns are looked up by label, so the SQL must select these exact names. Under JDBC a
      // NULL numeric or boolean column reads as 0 or false, while the two text columns can come
      // back null.
      val _tmp_discussionTopicUid = _resultSet.getLong("discussionTopicUid")
      val _tmp_discussionTopicTitle = _resultSet.getString("discussionTopicTitle")
      val _tmp_discussionTopicDesc = _resultSet.getString("discussionTopicDesc")
      val _tmp_discussionTopicStartDate = _resultSet.getLong("discussionTopicStartDate")
      val _tmp_discussionTopicCourseDiscussionUid = _resultSet.getLong("discussionTopicCourseDiscussionUid")
      val _tmp_discussionTopicVisible = _resultSet.getBoolean("discussionTopicVisible")
      val _tmp_discussionTopicArchive = _resultSet.getBoolean("discussionTopicArchive")
      val _tmp_discussionTopicIndex = _resultSet.getInt("discussionTopicIndex")
      val _tmp_discussionTopicClazzUid = _resultSet.getLong("discussionTopicClazzUid")
      val _tmp_discussionTopicLct = _resultSet.getLong("discussionTopicLct")
      val _entity = DiscussionTopic()
      _entity.discussionTopicUid = _tmp_discussionTopicUid
      _entity.discussionTopicTitle = _tmp_discussionTopicTitle
      _entity.discussionTopicDesc = _tmp_discussionTopicDesc
      _entity.discussionTopicStartDate = _tmp_discussionTopicStartDate
      _entity.discussionTopicCourseDiscussionUid = _tmp_discussionTopicCourseDiscussionUid
      _entity.discussionTopicVisible = _tmp_discussionTopicVisible
      _entity.discussionTopicArchive = _tmp_discussionTopicArchive
      _entity.discussionTopicIndex = _tmp_discussionTopicIndex
      _entity.discussionTopicClazzUid = _tmp_discussionTopicClazzUid
      _entity.discussionTopicLct = _tmp_discussionTopicLct
      liveResult.element = _entity
    }
  }
}
