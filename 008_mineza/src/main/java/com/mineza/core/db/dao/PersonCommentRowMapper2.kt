/*
 * Maps one joined row of person name fields and comment columns into a PersonWithComment, and
 * attaches a CommentDetail only when the comment side of the join is present. The three person
 * fields are always copied, and NULL strings stay null. Each of the 17 comment column reads is
 * followed by a wasNull check, and the count of NULLs decides whether a comment exists. As in the
 * other row mappers, values are read from the constructor's result set, which must be the one
 * being iterated.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.PersonWithComment
import com.mineza.serializers.clazz.CommentDetail
import java.sql.ResultSet

internal class PersonCommentRowMapper2(private val resultSet: ResultSet): (ResultSet) -> PersonWithComment {
    override fun invoke(row: ResultSet): PersonWithComment {
        // Only comment columns are counted. firstNames, lastName and pictureUri are read before
        // counting starts and never affect whether a comment is attached.
        var nullCounter = 0
        val firstNames = resultSet.getString("firstNames")
        val lastName =  resultSet.getString("lastName")
        val pictureUri =  resultSet.getString("pictureUri")

        // Each wasNull call must sit directly after its getter, since it reports only on the last
        // column read; getLong, getInt and getBoolean turn NULL into 0 or false.
        val commentsUid = resultSet.getLong("commentsUid")
        if(resultSet.wasNull())
            nullCounter++

        val commentsText = resultSet.getString("commentsText")
        if(resultSet.wasNull())
            nullCounter++

        val commentsEntityType = resultSet.getInt("commentsEntityType")
        if(resultSet.wasNull())
            nullCounter++

        val commentsEntityUid = resultSet.getLong("commentsEntityUid")
        if(resultSet.wasNull())
            nullCounter++

        val commentsPublic = resultSet.getBoolean("commentsPublic")
        if(resultSet.wasNull())
            nullCounter++

        val commentsStatus = resultSet.getInt("commentsStatus")
        if(resultSet.wasNull())
            nullCounter++

        val commentsPersonUid = resultSet.getLong("commentsPersonUid")
        if(resultSet.wasNull())
            nullCounter++

        val commentsToPersonUid = resultSet.getLong("commentsToPersonUid")
        if(resultSet.wasNull())
            nullCounter++

        val commentSubmitterUid = resultSet.getLong("commentSubmitterUid")
        if(resultSet.wasNull())
            nullCounter++

        val commentsFlagged = resultSet.getBoolean("commentsFlagged")
        if(resultSet.wasNull())
            nullCounter++

        val commentsInActive = resultSet.getBoolean("commentsInActive")
        if(resultSet.wasNull())
            nullCounter++

        val commentsDateTimeAdded = resultSet.getLong("commentsDateTimeAdded")
        if(resultSet.wasNull())
            nullCounter++

        val commentsDateTimeUpdated = resultSet.getLong("commentsDateTimeUpdated")
        if(resultSet.wasNull())
            nullCounter++

        val commentsMCSN = resultSet.getLong("commentsMCSN")
        if(resultSet.wasNull())
            nullCounter++

        val commentsLCSN = resultSet.getLong("commentsLCSN")
        if(resultSet.wasNull())
            nullCounter++

        val commentsLCB = resultSet.getInt("commentsLCB")
        if(resultSet.wasNull())
            nullCounter++

        val commentsLct = resultSet.getLong("commentsLct")
        if(resultSet.wasNull())
            nullCounter++

        //All joined comment columns null means there is no joined comment
        val allColumnsNull = (nullCounter == 17)

        // For example, a person with no comment under an outer join yields 17 NULL comment
        // columns, so nullCounter is 17 and commentDetail stays unset. A comment with a NULL text
        // but all other columns set gives a count of 1 and a CommentDetail whose text is null.
        return PersonWithComment().apply {
            this.firstNames = firstNames
            this.lastName = lastName
            this.pictureUri = pictureUri
            // The 17 in the comparison above equals the number of comment columns checked, and
            // changing that list without updating it changes when a comment is detected.
            if(!allColumnsNull) {
                this.commentDetail = CommentDetail().apply {
                    // Right-hand names resolve to the local vals, which take precedence over
                    // same-named properties of the CommentDetail and PersonWithComment receivers.
                    this.uid = commentsUid
                    this.text = commentsText
                    this.entityType = commentsEntityType
                    this.entityUid = commentsEntityUid
                    this.isPublic = commentsPublic
                    this.status = commentsStatus
                    this.personUid = commentsPersonUid
                    this.toPersonUid = commentsToPersonUid
                    this.submitterUid = commentSubmitterUid
                    this.flagged = commentsFlagged
                    this.inActive = commentsInActive
                    this.dateTimeAdded = commentsDateTimeAdded
                    this.dateTimeUpdated = commentsDateTimeUpdated
                    this.mcsn = commentsMCSN
                    this.lcsn = commentsLCSN
                    this.lcb = commentsLCB
                    this.lct = commentsLct
                }
            }
        }
    }
}
