/*
 * Builds a CommentedPerson from the current row of a comments query. The three person columns are
 * always copied, and a CommentsEntity is attached only if any of the eleven comment columns holds
 * a value. CommentsRowsMapper makes one instance per result set and hands it to mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CommentedPerson
import com.mineza.lib.db.entities.CommentsEntity
import java.sql.ResultSet

/**
 * Every getter below reads the ResultSet given at construction.
 */
class CommentRowMapper(private val resultSet: ResultSet) : (ResultSet) -> CommentedPerson {
    override fun invoke(p1: ResultSet): CommentedPerson {
        // Person columns sit outside the null count, so a NULL lastName simply leaves that field
        // null.
        val firstNames0 = resultSet.getString("firstNames") 
        val lastName1 = resultSet.getString("lastName") 
        val pictureUri2 = resultSet.getString("pictureUri") 
        // Each wasNull call refers to the getter directly before it, so each read and its check
        // must stay paired in this order.
        var _commentsFieldSetCount = 0 
        val commentsUid3 = resultSet.getLong("commentsUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsText4 = resultSet.getString("commentsText").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsEntityUid5 = resultSet.getLong("commentsEntityUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        // A NULL status comes back from getInt as 0, and only the counter tells it apart from a
        // stored 0.
        val commentsStatus6 = resultSet.getInt("commentsStatus").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsFromPersonUid7 = resultSet.getLong("commentsFromPersonUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsForSubmitterUid8 = resultSet.getLong("commentsForSubmitterUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsFromSubmitterUid9 = resultSet.getLong("commentsFromSubmitterUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsFlagged10 = resultSet.getBoolean("commentsFlagged").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsDeleted11 = resultSet.getBoolean("commentsDeleted").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsDateTimeAdded12 = resultSet.getLong("commentsDateTimeAdded").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsLct13 = resultSet.getLong("commentsLct").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        // If every comment column is NULL, the count reaches 11 and no entity is created. With a
        // single non-NULL column, the count is 10 and the remaining fields take 0, false or null.
        val _commentsIsAllNull = (_commentsFieldSetCount == 11) 
        val commentedPerson = CommentedPerson().apply {
            this.firstNames = firstNames0
            this.lastName = lastName1
            this.pictureUri = pictureUri2
        }
        if(!_commentsIsAllNull)  {
            val commentsEntity = CommentsEntity()
            commentsEntity.uid = commentsUid3
            commentsEntity.text = commentsText4
            commentsEntity.entityUid = commentsEntityUid5
            commentsEntity.status = commentsStatus6
            commentsEntity.fromPersonUid = commentsFromPersonUid7
            commentsEntity.forSubmitterUid = commentsForSubmitterUid8
            commentsEntity.fromSubmitterUid = commentsFromSubmitterUid9
            commentsEntity.flagged = commentsFlagged10
            commentsEntity.deleted = commentsDeleted11
            commentsEntity.dateTimeAdded = commentsDateTimeAdded12
            commentsEntity.lct = commentsLct13
            commentedPerson.commentsEntity = commentsEntity 
        }
        return commentedPerson
        
    }
    
}
