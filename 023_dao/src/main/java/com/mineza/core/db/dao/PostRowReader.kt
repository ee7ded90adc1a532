/*
 * Builds one PostWithDiscussionPost from the current row of the ResultSet held since construction.
 * The author name and picture columns are copied straight onto the result. The eleven
 * discussionPost columns are read into temporaries while a count is kept of how many were SQL
 * NULL. A DiscussionPost is created and attached only when at least one of those columns had a
 * value, so a row whose post columns are all NULL leaves discussionPost as the class default.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.PostWithDiscussionPost
import com.mineza.lib.db.entities.DiscussionPost
import java.sql.ResultSet

class PostRowReader(val resultSet: ResultSet) : (ResultSet) -> PostWithDiscussionPost {
    override fun invoke(_resultSet: ResultSet): PostWithDiscussionPost {
        val entity1 = PostWithDiscussionPost()
        entity1.firstNames = resultSet.getString("firstNames")
        entity1.lastName = resultSet.getString("lastName")
        entity1.personPictureUri = resultSet.getString("personPictureUri")
        // A one-element array serves as the mutable NULL counter. wasNull must be checked right
        // after each getter, because it reports only on the column read last.
        val numNulls = intArrayOf(0)
         // getLong and getBoolean return 0 or false for NULL, so the temporaries alone cannot tell
         // a NULL from a real zero or false.
         val tmp_discussionPostUid = resultSet.getLong("discussionPostUid")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostReplyToPostUid = resultSet.getLong("discussionPostReplyToPostUid")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostTitle = resultSet.getString("discussionPostTitle")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostMessage = resultSet.getString("discussionPostMessage")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostStartDate = resultSet.getLong("discussionPostStartDate")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostCourseBlockUid = resultSet.getLong("discussionPostCourseBlockUid")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostVisible = resultSet.getBoolean("discussionPostVisible")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostArchive = resultSet.getBoolean("discussionPostArchive")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostStartedPersonUid = resultSet.getLong("discussionPostStartedPersonUid")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostClazzUid = resultSet.getLong("discussionPostClazzUid")
        if(resultSet.wasNull())
            numNulls[0]++
         val tmp_discussionPostLct = resultSet.getLong("discussionPostLct")
        if(resultSet.wasNull())
            numNulls[0]++
        val isAllNull = numNulls[0] == 11
        if(!isAllNull){
            entity1.discussionPost =DiscussionPost().apply {
                         discussionPostUid = tmp_discussionPostUid
                         discussionPostReplyToPostUid = tmp_discussionPostReplyToPostUid
                         discussionPostTitle = tmp_discussionPostTitle
                         discussionPostMessage = tmp_discussionPostMessage
                         discussionPostStartDate = tmp_discussionPostStartDate
                         discussionPostCourseBlockUid = tmp_discussionPostCourseBlockUid
                         discussionPostVisible = tmp_discussionPostVisible
                         discussionPostArchive = tmp_discussionPostArchive
                         discussionPostStartedPersonUid = tmp_discussionPostStartedPersonUid
                         discussionPostClazzUid = tmp_discussionPostClazzUid
                         discussionPostLct = tmp_discussionPostLct
             }
        }
        return entity1

    }

}
