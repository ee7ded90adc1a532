/*
 * Builds one DiscussionPost2 from the cursor's current row by reading eighteen columns by label
 * and copying them into a new instance. Every value comes from the ResultSet passed to the
 * constructor, not from the invoke argument, so the caller must construct it over the same cursor
 * it iterates, as DiscussionPostListMapper does.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.DiscussionPost2
import java.sql.ResultSet

internal class DiscussionPostRowMapper(private val resultSet: ResultSet) : (ResultSet) -> DiscussionPost2 {
  override operator fun invoke(p1: ResultSet): DiscussionPost2 {
    // JDBC getString returns null for SQL NULL, so the author name, picture and message fields may
    // end up null.
    val authorPersonFirstNames = resultSet.getString("authorPersonFirstNames")
    val authorPersonLastName = resultSet.getString("authorPersonLastName")
    val authorPictureUri = resultSet.getString("authorPictureUri")
    val postLatestMessage = resultSet.getString("postLatestMessage")
    // getInt and getLong return 0, and getBoolean returns false, for SQL NULL, so a missing count
    // or uid cannot be told apart from a real zero.
    val postRepliesCount = resultSet.getInt("postRepliesCount")
    val postLatestMessageTimestamp = resultSet.getLong("postLatestMessageTimestamp")
    val discussionPostUid = resultSet.getLong("discussionPostUid")
    val discussionPostReplyToPostUid = resultSet.getLong("discussionPostReplyToPostUid")
    val discussionPostTitle = resultSet.getString("discussionPostTitle")
    val discussionPostMessage = resultSet.getString("discussionPostMessage")
    val discussionPostStartDate = resultSet.getLong("discussionPostStartDate")
    val discussionPostCourseBlockUid = resultSet.getLong("discussionPostCourseBlockUid")
    // The query labels this column dpDeleted but it fills discussionPostDeleted, so renaming the
    // alias in the SQL means changing this label too.
    val dpDeleted = resultSet.getBoolean("dpDeleted")
    val discussionPostStartedPersonUid = resultSet.getLong("discussionPostStartedPersonUid")
    val discussionPostClazzUid = resultSet.getLong("discussionPostClazzUid")
    val discussionPostLct = resultSet.getLong("discussionPostLct")
    val discussionPostVisible = resultSet.getBoolean("discussionPostVisible")
    val discussionPostArchive = resultSet.getBoolean("discussionPostArchive")
    // All columns are read before the object is built, so every value comes from the row the
    // cursor is on when invoke runs.
    return DiscussionPost2().apply {
              this.authorPersonFirstNames = authorPersonFirstNames
              this.authorPersonLastName = authorPersonLastName
              this.authorPictureUri = authorPictureUri
              this.postLatestMessage = postLatestMessage
              this.postRepliesCount = postRepliesCount
              this.postLatestMessageTimestamp = postLatestMessageTimestamp
              this.discussionPostUid = discussionPostUid
              this.discussionPostReplyToPostUid = discussionPostReplyToPostUid
              this.discussionPostTitle = discussionPostTitle
              this.discussionPostMessage = discussionPostMessage
              this.discussionPostStartDate = discussionPostStartDate
              this.discussionPostCourseBlockUid = discussionPostCourseBlockUid
              this.discussionPostDeleted = dpDeleted
              this.discussionPostStartedPersonUid = discussionPostStartedPersonUid
              this.discussionPostClazzUid = discussionPostClazzUid
              this.discussionPostLct = discussionPostLct
              this.discussionPostVisible = discussionPostVisible
              this.discussionPostArchive = discussionPostArchive
            }
  }
}
