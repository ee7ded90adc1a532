/*
 * Turns every remaining row of a JDBC ResultSet into a DiscussionTopic and appends it to a list
 * held in a shared Ref.ObjectRef. Because it is a Function1, it can be handed to code that runs a
 * query and passes the results in. The caller then reads the filled list from the ref's element.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.DiscussionTopic

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * The list is not cleared, so rows are added to whatever it already holds, and the result set is
 * left open for the caller.
 */
internal class TopicsByClazzReader(private val _result: Ref.ObjectRef<MutableList<DiscussionTopic>>) : Function1<ResultSet, Unit> {
  override fun invoke(_resultSet: ResultSet): Unit {
    while(_resultSet.next()) {
      // Each of the ten columns must be present under this label, or the JDBC getter throws
      // SQLException.
      val tmpDiscussionTopicUid = _resultSet.getLong("discussionTopicUid")
      val tmpDiscussionTopicTitle = _resultSet.getString("discussionTopicTitle")
      val tmpDiscussionTopicDesc = _resultSet.getString("discussionTopicDesc")
      val tmpDiscussionTopicStartDate = _resultSet.getLong("discussionTopicStartDate")
      val tmpDiscussionTopicCourseDiscussionUid = _resultSet.getLong("discussionTopicCourseDiscussionUid")
      val tmpDiscussionTopicVisible = _resultSet.getBoolean("discussionTopicVisible")
      val tmpDiscussionTopicArchive = _resultSet.getBoolean("discussionTopicArchive")
      val tmpDiscussionTopicIndex = _resultSet.getInt("discussionTopicIndex")
      val tmpDiscussionTopicClazzUid = _resultSet.getLong("discussionTopicClazzUid")
      val tmpDiscussionTopicLct = _resultSet.getLong("discussionTopicLct")
      val _entity = DiscussionTopic()
      _entity.discussionTopicUid = tmpDiscussionTopicUid
      _entity.discussionTopicTitle = tmpDiscussionTopicTitle
      _entity.discussionTopicDesc = tmpDiscussionTopicDesc
      _entity.discussionTopicStartDate = tmpDiscussionTopicStartDate
      _entity.discussionTopicCourseDiscussionUid = tmpDiscussionTopicCourseDiscussionUid
      _entity.discussionTopicVisible = tmpDiscussionTopicVisible
      _entity.discussionTopicArchive = tmpDiscussionTopicArchive
      _entity.discussionTopicIndex = tmpDiscussionTopicIndex
      _entity.discussionTopicClazzUid = tmpDiscussionTopicClazzUid
      _entity.discussionTopicLct = tmpDiscussionTopicLct
      _result.element.add(_entity)
    }
  }
}
