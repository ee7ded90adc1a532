/*
 * Turns one joined row into a PersonWithComment: the person's name and picture columns are always
 * copied, and the seventeen comment columns are copied only when at least one of them is not NULL.
 * It reads from the result set captured at construction, not from the row argument, so the caller
 * has to advance that same set. PersonCommentListMapper and MultiUidPagedListQuery both build it
 * from the set they are mapping.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.mineza.lib.db.composites.PersonWithComment
import com.mineza.serializers.clazz.CommentDetail

internal class PersonCommentRowMapper(private val rs: ResultSet):
        (ResultSet) -> PersonWithComment{

    override fun invoke(row: ResultSet): PersonWithComment {
        val firstNames = rs.getString("firstNames")
        val lastName = rs.getString("lastName")
        val pictureUri = rs.getString("pictureUri")
        // Counts how many of the seventeen comment columns are SQL NULL. The person columns above
        // are not counted.
        var nullCount: Int = 0
        val commentsUid = rs.getLong("commentsUid")
        // Under JDBC, wasNull reports only on the most recent getter, so each check has to come
        // straight after its read. Moving a read between a getter and its check would count the
        // wrong column.
        if(rs.wasNull()) nullCount++
        val commentsText = rs.getString("commentsText")
        if(rs.wasNull()) nullCount++
        val commentsEntityType = rs.getInt("commentsEntityType")
        if(rs.wasNull()) nullCount++
        val commentsEntityUid = rs.getLong("commentsEntityUid")
        if(rs.wasNull()) nullCount++
        val commentsPublic = rs.getBoolean("commentsPublic")
        if(rs.wasNull()) nullCount++
        val commentsStatus = rs.getInt("commentsStatus")
        if(rs.wasNull()) nullCount++
        val commentsPersonUid = rs.getLong("commentsPersonUid")
        if(rs.wasNull()) nullCount++
        val commentsToPersonUid = rs.getLong("commentsToPersonUid")
        if(rs.wasNull()) nullCount++
        val commentSubmitterUid = rs.getLong("commentSubmitterUid")
        if(rs.wasNull()) nullCount++
        val commentsFlagged = rs.getBoolean("commentsFlagged")
        if(rs.wasNull()) nullCount++
        val commentsInActive = rs.getBoolean("commentsInActive")
        if(rs.wasNull()) nullCount++
        val commentsDateTimeAdded = rs.getLong("commentsDateTimeAdded")
        if(rs.wasNull()) nullCount++
        val commentsDateTimeUpdated = rs.getLong("commentsDateTimeUpdated")
        if(rs.wasNull()) nullCount++
        val commentsMCSN = rs.getLong("commentsMCSN")
        if(rs.wasNull()) nullCount++
        val commentsLCSN = rs.getLong("commentsLCSN")
        if(rs.wasNull()) nullCount++
        val commentsLCB = rs.getInt("commentsLCB")
        if(rs.wasNull()) nullCount++
        val commentsLct = rs.getLong("commentsLct")
        if(rs.wasNull()) nullCount++

        // All comment columns null: the row holds a person without a comment
        val PersonOnlyOut = nullCount == 17

        val _retoObj = PersonWithComment()
        _retoObj.firstNames = firstNames
        _retoObj.lastName = lastName
        _retoObj.pictureUri = pictureUri

        // When every comment column is NULL, no CommentDetail is created and comment is never
        // assigned here.
        if(!PersonOnlyOut) {
            val _commentDetail = CommentDetail()
            _commentDetail.commentsUid = commentsUid

            _commentDetail.commentsText = commentsText

            _commentDetail.commentsEntityType = commentsEntityType

            _commentDetail.commentsEntityUid = commentsEntityUid

            _commentDetail.commentsPublic = commentsPublic

            _commentDetail.commentsStatus = commentsStatus

            _commentDetail.commentsPersonUid = commentsPersonUid

            _commentDetail.commentsToPersonUid = commentsToPersonUid

            _commentDetail.commentSubmitterUid = commentSubmitterUid

            _commentDetail.commentsFlagged = commentsFlagged

            _commentDetail.commentsInActive = commentsInActive

            _commentDetail.commentsDateTimeAdded = commentsDateTimeAdded

            _commentDetail.commentsDateTimeUpdated = commentsDateTimeUpdated

            _commentDetail.commentsMCSN = commentsMCSN

            _commentDetail.commentsLCSN = commentsLCSN

            _commentDetail.commentsLCB = commentsLCB

            _commentDetail.commentsLct = commentsLct



            _retoObj.comment = _commentDetail
        }

        return _retoObj
    }
}
