/*
 * Turns every row of a discussion-post query result into a DiscussionPostWithDetails by reading
 * columns by name, so the SQL must alias its columns with exactly these labels.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.mapToList
import com.mineza.model.entities.composites.DiscussionPostWithDetails
import java.sql.ResultSet

object DiscussionPostListMapper: (ResultSet) -> List<DiscussionPostWithDetails> {
    override fun invoke(resultSet: ResultSet): List<DiscussionPostWithDetails> {
        // The block builds a fresh entity from the result set's current row and returns it as that
        // row's list element.
        return resultSet.mapToList {
            val _ent = DiscussionPostWithDetails()
            resultSet.apply {
                _ent.firstNames = getString("authorPersonFirstNames")
                _ent.lastName = getString("authorPersonLastName")
                _ent.personPictureThumbnailUri = getString("authorPictureUri")
                _ent.latestMessage = getString("postLatestMessage")
                // JDBC getInt and getLong return 0 for SQL NULL, so a post with no replies or no
                // latest message reads as 0 here.
                _ent.repliesCount = getInt("postRepliesCount")
                _ent.latestMessageTimestamp = getLong("postLatestMessageTimestamp")
                _ent.discussionPostUid = getLong("discussionPostUid")
                _ent.discussionPostReplyToPostUid = getLong("discussionPostReplyToPostUid")
                _ent.discussionPostTitle = getString("discussionPostTitle")
                _ent.discussionPostMessage = getString("discussionPostMessage")
                _ent.discussionPostStartDate = getLong("discussionPostStartDate")
                _ent.discussionPostCourseBlockUid = getLong("discussionPostCourseBlockUid")
                // JDBC getBoolean gives false for SQL NULL, so a missing deleted flag reads as not
                // deleted.
                _ent.dpDeleted = getBoolean("dpDeleted")
                _ent.discussionPostStartedPersonUid = getLong("discussionPostStartedPersonUid")
                _ent.discussionPostClazzUid = getLong("discussionPostClazzUid")
                _ent.discussionPostLct = getLong("discussionPostLct")
            }
            _ent
        }
    }
}
