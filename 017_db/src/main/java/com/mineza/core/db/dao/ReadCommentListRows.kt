/*
 * Maps every result row to a CommentsWithPerson that holds the person's names and picture URI. It
 * adds a nested Comments filled from eleven comments columns, unless every one of those columns is
 * NULL. Rows without a joined comment still produce an entry, but with no comment assigned.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapRows
import com.mineza.lib.db.composites.CommentsWithPerson
import com.mineza.lib.db.entities.Comments
import java.sql.ResultSet

internal object ReadCommentListRows: (ResultSet) -> List<CommentsWithPerson> {
    override fun invoke(resultSet2: ResultSet): List<CommentsWithPerson> = resultSet2.mapRows {
        // Counts the joined comment columns that came back NULL
        var joinIndex = 0

        // The name and picture columns are not followed by wasNull, so a NULL there cannot affect
        // whether the comment is built.
        val vfirstNames = resultSet2.getString("firstNames")
        val vlastName = resultSet2.getString("lastName")
        val vpictureUri = resultSet2.getString("pictureUri")
        // Primitive getters turn SQL NULL into 0 or false. Calling wasNull straight after each
        // read is the only way to count real NULLs, because it looks at the most recent column
        // only.
        val commentsUid = resultSet2.getLong("commentsUid")
        if(resultSet2.wasNull()) joinIndex++
        val commentsText = resultSet2.getString("commentsText")
        if(resultSet2.wasNull()) joinIndex++
        val commentsEntityUid = resultSet2.getLong("commentsEntityUid")
        if(resultSet2.wasNull()) joinIndex++
        val commentsStatus = resultSet2.getInt("commentsStatus")
        if(resultSet2.wasNull()) joinIndex++
        val commentsFromPersonUid = resultSet2.getLong("commentsFromPersonUid")
        if(resultSet2.wasNull()) joinIndex++
        val commentsForSubmitterUid = resultSet2.getLong("commentsForSubmitterUid")
        if(resultSet2.wasNull()) joinIndex++
        val commentsFromSubmitterUid = resultSet2.getLong("commentsFromSubmitterUid")
        if(resultSet2.wasNull()) joinIndex++
        val commentsFlagged = resultSet2.getBoolean("commentsFlagged")
        if(resultSet2.wasNull()) joinIndex++
        val commentsDeleted = resultSet2.getBoolean("commentsDeleted")
        if(resultSet2.wasNull()) joinIndex++
        val commentsDateTimeAdded = resultSet2.getLong("commentsDateTimeAdded")
        if(resultSet2.wasNull()) joinIndex++
        val commentsLct = resultSet2.getLong("commentsLct")
        if(resultSet2.wasNull()) joinIndex++

        val entityIsPresent = joinIndex != 11

        val review0 = CommentsWithPerson()
        
        with(review0) {
            firstNames = vfirstNames
            lastName = vlastName
            pictureUri = vpictureUri
            // joinIndex reaches 11 only when every comment column is NULL. If, say, ten are NULL
            // and commentsUid is 5, joinIndex is 10 and a Comments with uid 5 and defaults
            // elsewhere is attached.
            if(entityIsPresent) {
                comment = Comments().also { esb ->
                    esb.commentsUid = commentsUid
                    esb.commentsText = commentsText
                    esb.commentsEntityUid = commentsEntityUid
                    esb.commentsStatus = commentsStatus
                    esb.commentsFromPersonUid = commentsFromPersonUid
                    esb.commentsForSubmitterUid = commentsForSubmitterUid
                    esb.commentsFromSubmitterUid = commentsFromSubmitterUid
                    esb.commentsFlagged = commentsFlagged
                    esb.commentsDeleted = commentsDeleted
                    esb.commentsDateTimeAdded = commentsDateTimeAdded
                    esb.commentsLct = commentsLct
                }
            }
        }
        review0
    }
}
