/*
 * Turns each row of a comment query result into a CommentsAndName, always carrying the person's
 * names and picture and attaching a Comments only when at least one comment column is non-null.
 * Every comment column is read together with a wasNull flag, and the flags are summed to decide
 * whether the joined comment exists.
 */
package com.mineza.core.db.dao

import com.door.common.ext.mapRows
import com.mineza.lib.db.composites.CommentsAndName
import com.mineza.lib.db.entities.Comments
import java.sql.ResultSet

internal object ReadCommentRowsLambda : (ResultSet) -> List<CommentsAndName>{
    /**
     * mapRows runs the block once per row; the block reads through it, the ResultSet itself, and
     * ignores its own argument.
     */
    override operator fun invoke(it: ResultSet): List<CommentsAndName> = it.mapRows { _ ->

        val commentsFirstNames = it.getString("firstNames")

        val commentsLastName = it.getString("lastName")

        val commentsPictureUri = it.getString("pictureUri")

        // JDBC getters return 0 or false for SQL NULL, so wasNull must be called straight after
        // each read to record whether the value was really missing; each flag is 1 for NULL and 0
        // otherwise.
        val _commentsEntityNullCheck = it.getLong("commentsUid")
        val _commentsEntityNullCheckVal = if(it.wasNull()) 1 else 0
        val commentsUid = _commentsEntityNullCheck

        val _commentsEntityNullCheck2 = it.getString("commentsText")
        val _commentsEntityNullCheck2Val = if(it.wasNull()) 1 else 0
        val commentsText = _commentsEntityNullCheck2

        val _commentsEntityNullCheck3 = it.getLong("commentsEntityUid")
        val _commentsEntityNullCheck3Val = if(it.wasNull()) 1 else 0
        val commentsEntityUid = _commentsEntityNullCheck3

        val _commentsEntityNullCheck4 = it.getInt("commentsStatus")
        val _commentsEntityNullCheck4Val = if(it.wasNull()) 1 else 0
        val commentsStatus = _commentsEntityNullCheck4

        val _commentsEntityNullCheck5 = it.getLong("commentsFromPersonUid")
        val _commentsEntityNullCheck5Val = if(it.wasNull()) 1 else 0
        val commentsFromPersonUid = _commentsEntityNullCheck5

        val _commentsEntityNullCheck6 = it.getLong("commentsForSubmitterUid")
        val _commentsEntityNullCheck6Val = if(it.wasNull()) 1 else 0
        val commentsForSubmitterUid = _commentsEntityNullCheck6

        val _commentsEntityNullCheck7 = it.getLong("commentsFromSubmitterUid")
        val _commentsEntityNullCheck7Val = if(it.wasNull()) 1 else 0
        val commentsFromSubmitterUid = _commentsEntityNullCheck7

        // A NULL commentsFlagged reads as false, and only its flag tells that apart from a stored
        // false.
        val _commentsEntityNullCheck8 = it.getBoolean("commentsFlagged")
        val _commentsEntityNullCheck8Val = if(it.wasNull()) 1 else 0
        val commentsFlagged = _commentsEntityNullCheck8

        val _commentsEntityNullCheck9 = it.getBoolean("commentsDeleted")
        val _commentsEntityNullCheck9Val = if(it.wasNull()) 1 else 0
        val commentsDeleted = _commentsEntityNullCheck9

        val _commentsEntityNullCheck10 = it.getLong("commentsDateTimeAdded")
        val _commentsEntityNullCheck10Val = if(it.wasNull()) 1 else 0
        val commentsDateTimeAdded = _commentsEntityNullCheck10

        val _commentsEntityNullCheck11 = it.getLong("commentsLct")
        val _commentsEntityNullCheck11Val = if(it.wasNull()) 1 else 0
        val commentsLct = _commentsEntityNullCheck11

        // All comment columns null means the row has no joined comment
        val _commentsWasNull = _commentsEntityNullCheckVal + _commentsEntityNullCheck2Val+_commentsEntityNullCheck3Val+_commentsEntityNullCheck4Val+_commentsEntityNullCheck5Val+_commentsEntityNullCheck6Val+_commentsEntityNullCheck7Val+_commentsEntityNullCheck8Val+_commentsEntityNullCheck9Val+_commentsEntityNullCheck10Val+_commentsEntityNullCheck11Val == 11
        // Example: if all eleven comment columns are NULL the flags sum to 11 and comment is left
        // unset; if only commentsText is present the sum is 10, so a Comments is built holding
        // that text with 0 or false in the other fields.
        val comment = CommentsAndName().apply {
            this.commentsFirstNames = commentsFirstNames
            this.commentsLastName = commentsLastName
            this.commentsPictureUri = commentsPictureUri
            if(!_commentsWasNull) {
                this.comment = Comments().apply {
                    this.commentsUid = commentsUid
                    this.commentsText = commentsText
                    this.commentsEntityUid = commentsEntityUid
                    this.commentsStatus = commentsStatus
                    this.commentsFromPersonUid = commentsFromPersonUid
                    this.commentsForSubmitterUid = commentsForSubmitterUid
                    this.commentsFromSubmitterUid = commentsFromSubmitterUid
                    this.commentsFlagged = commentsFlagged
                    this.commentsDeleted = commentsDeleted
                    this.commentsDateTimeAdded = commentsDateTimeAdded
                    this.commentsLct = commentsLct
                }
            }
        }

        // The last expression of the block becomes the list element for this row.
        comment
    }
        }
