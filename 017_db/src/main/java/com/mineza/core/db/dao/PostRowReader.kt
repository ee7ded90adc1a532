/*
 * Builds a DiscussionPostWithPerson from the current row of the constructor's result set. It
 * copies three person columns and, when they are present, twelve post columns into an embedded
 * DiscussionPost. The argument passed to invoke is handed on to the stored lambda, which ignores
 * it and reads the captured result set.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.DiscussionPostWithPerson
import com.mineza.core.db.entities.DiscussionPost
import java.sql.ResultSet

internal class PostRowReader(private val resultSet: ResultSet) : (ResultSet) -> DiscussionPostWithPerson {

    /**
     * Reads the three person columns without null tracking, then follows each of the twelve post
     * reads with wasNull. wasNull reports only on the immediately preceding get, so inserting
     * another read between a get and its check would miscount.
     */
    val reader: (ResultSet) -> DiscussionPostWithPerson = {
        var numNulls = 0
        val firstNames = resultSet.getString("firstNames")
        val lastName = resultSet.getString("lastName")
        val personPictureUri = resultSet.getString("personPictureUri")
        val dpEntityUid = resultSet.getLong("discussionPostUid")
        if (resultSet.wasNull()) numNulls++
        val dpEntityRepliesToPostUid = resultSet.getLong("discussionPostReplyToPostUid")
        if (resultSet.wasNull()) numNulls++
        val dpEntityTitle = resultSet.getString("discussionPostTitle")
        if (resultSet.wasNull()) numNulls++
        val dpEntityMessage = resultSet.getString("discussionPostMessage")
        if (resultSet.wasNull()) numNulls++
        val dpEntityStartDate = resultSet.getLong("discussionPostStartDate")
        if (resultSet.wasNull()) numNulls++
        val dpEntityCourseBlockUid = resultSet.getLong("discussionPostCourseBlockUid")
        if (resultSet.wasNull()) numNulls++
        val dpEntityDeleted = resultSet.getBoolean("dpDeleted")
        if (resultSet.wasNull()) numNulls++
        val dpEntityStartPerson = resultSet.getLong("discussionPostStartedPersonUid")
        if (resultSet.wasNull()) numNulls++
        val dpEntityClazz = resultSet.getLong("discussionPostClazzUid")
        if (resultSet.wasNull()) numNulls++
        val dpEntityLastChangedTime = resultSet.getLong("discussionPostLct")
        if (resultSet.wasNull()) numNulls++
        val dpEntityVisible = resultSet.getBoolean("discussionPostVisible")
        if (resultSet.wasNull()) numNulls++
        val dpEntityArchive = resultSet.getBoolean("discussionPostArchive")
        if (resultSet.wasNull()) numNulls++

        // The embedded post is only set when at least one of its columns is not null
        val isAllNull = numNulls == 12
        val entity0 =  DiscussionPostWithPerson()
        entity0.firstNames = firstNames
        entity0.lastName = lastName
        entity0.personPictureUri = personPictureUri
        if(!isAllNull) {
            // Example: with 11 NULL post columns and only discussionPostUid = 7 set, numNulls is
            // 11, so a post is built with uid 7, 0 for NULL numbers, false for NULL flags and null
            // for NULL strings. With all 12 NULL, discussionPost keeps whatever
            // DiscussionPostWithPerson's constructor gave it.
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
            entity0.discussionPost = dpEntity1
        }
        entity0
    }

    /**
     * Delegates straight to reader; the parameter is not what the lambda reads from.
     */
    override fun invoke(resultSet: ResultSet): DiscussionPostWithPerson {
        return reader(resultSet)
    }

}
