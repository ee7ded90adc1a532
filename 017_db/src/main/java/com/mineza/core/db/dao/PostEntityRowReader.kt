/*
 * Copies twelve named columns of the current row into a new DiscussionPost, reading every value
 * from the result set given to the constructor. Column labels must match the query's aliases
 * exactly, and the deleted flag comes from dpDeleted rather than from a discussionPost-prefixed
 * name.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.DiscussionPost
import java.sql.ResultSet

// Reads from the result set it was created with, not from the one passed in.
internal class PostEntityRowReader(private val resultSet: ResultSet) : (ResultSet) -> DiscussionPost {

    override fun invoke(row: ResultSet): DiscussionPost {
        // There are no wasNull checks here. Per JDBC, a NULL numeric column reads as 0 and a NULL
        // boolean as false, so a missing reply-to uid becomes 0.
        val dpEntityUid = resultSet.getLong("discussionPostUid")
        val dpEntityRepliesToPostUid = resultSet.getLong("discussionPostReplyToPostUid")
        val dpEntityTitle = resultSet.getString("discussionPostTitle")
        val dpEntityMessage = resultSet.getString("discussionPostMessage")
        val dpEntityStartDate = resultSet.getLong("discussionPostStartDate")
        val dpEntityCourseBlockUid = resultSet.getLong("discussionPostCourseBlockUid")
        val dpEntityDeleted = resultSet.getBoolean("dpDeleted")
        val dpEntityStartPerson = resultSet.getLong("discussionPostStartedPersonUid")
        val dpEntityClazz = resultSet.getLong("discussionPostClazzUid")
        val dpEntityLastChangedTime = resultSet.getLong("discussionPostLct")
        val dpEntityVisible = resultSet.getBoolean("discussionPostVisible")
        val dpEntityArchive = resultSet.getBoolean("discussionPostArchive")
        // All columns are read before the entity is built, so a missing label fails with
        // SQLException before any object is created.
        val dpEntity1 = DiscussionPost()
        dpEntity1.discussionPostUid = dpEntityUid
        dpEntity1.discussionPostReplyToPostUid = dpEntityRepliesToPostUid
        dpEntity1.discussionPostTitle = dpEntityTitle
        dpEntity1.discussionPostMessage = dpEntityMessage
        dpEntity1.discussionPostStartDate = dpEntityStartDate
        dpEntity1.discussionPostCourseBlockUid = dpEntityCourseBlockUid
        dpEntity1.discussionPostDeleted = dpEntityDeleted
        dpEntity1.discussionPostStartedPersonUid = dpEntityStartPerson
        dpEntity1.discussionPostClazzUid = dpEntityClazz
        dpEntity1.discussionPostLct = dpEntityLastChangedTime
        dpEntity1.discussionPostVisible = dpEntityVisible
        dpEntity1.discussionPostArchive = dpEntityArchive
        return dpEntity1
    }

}
