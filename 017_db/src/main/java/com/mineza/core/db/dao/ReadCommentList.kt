/*
 * Turns each row of a result set into a CommentsWithPerson. It copies the person's name and
 * picture columns and attaches a Comments object built from eleven comments columns. The comment
 * is attached only when at least one of those eleven columns is non-NULL. A row with no matching
 * comment therefore yields a person whose comment is left unset.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapRows
import com.mineza.lib.db.composites.CommentsWithPerson
import com.mineza.lib.db.entities.Comments
import java.sql.ResultSet

internal object ReadCommentList: (ResultSet) -> List<CommentsWithPerson> {
    override fun invoke(resultSet2: ResultSet): List<CommentsWithPerson> = resultSet2.mapRows {
        // Counts the joined comment columns that came back NULL
        var joinIndex = 0

        // These three person columns are read without any wasNull check, so they never change
        // joinIndex, and a NULL string comes through as null.
        val vfirstNames = resultSet2.getString("firstNames")
        val vlastName = resultSet2.getString("lastName")
        val vpictureUri = resultSet2.getString("pictureUri")
        // For SQL NULL, getLong, getInt and getBoolean return 0 or false. wasNull reports only on
        // the column read just before it, so it must follow each getter directly to tell NULL
        // apart from a real zero.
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
            // The comment is skipped only when all eleven checked columns were NULL. For example,
            // a row where only commentsText is NULL gives joinIndex 1 and still builds a Comments
            // with a null text.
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
