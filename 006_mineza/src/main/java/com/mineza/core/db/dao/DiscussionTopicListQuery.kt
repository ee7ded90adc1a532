/*
 * Reads one page of topics for a course discussion into a list the caller owns, each row carrying
 * numPosts and lastActiveTimestamp alongside the topic's own columns. The caller prepares the
 * statement and passes a holder whose element is already a mutable list. The function binds the
 * discussion uid, limit and offset, runs the query with the suspending executeQueryAsyncKmp, and
 * appends one DiscussionTopicListDetail per row.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.DiscussionTopicListDetail

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal suspend fun queryListOfTopicsByDiscussion(stmt: PreparedStatement,
    discussionUid: Long, limit: Int, offset: Int,
    liveResult: Ref.ObjectRef<List<DiscussionTopicListDetail>?>): Unit {
  // The three values fill placeholders 1, 2 and 3 in that order, so the SQL must take the
  // discussion uid first, then the limit, then the offset.
  stmt.setLong(1, discussionUid)
  stmt.setInt(2, limit)
  stmt.setInt(3, offset)
  stmt.executeQueryAsyncKmp().useResults { _resultSet ->
    while(_resultSet.next()) {
      // numPosts and lastActiveTimestamp are not among the columns the DiscussionTopic adapters
      // write, so the query must supply them under exactly these labels.
      val _tmp_numPosts = _resultSet.getInt("numPosts")
      val _tmp_lastActiveTimestamp = _resultSet.getLong("lastActiveTimestamp")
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
      // Rows are appended, not replaced. The element is cast to MutableList, so a null or
      // read-only list in the holder makes the cast or the add fail, and an empty result leaves
      // the list as it was.
      val _entity = DiscussionTopicListDetail()
      _entity.numPosts = _tmp_numPosts
      _entity.lastActiveTimestamp = _tmp_lastActiveTimestamp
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
      (liveResult.element as MutableList<DiscussionTopicListDetail>).add(_entity)
    }
  }
}
