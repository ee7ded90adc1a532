/*
 * Turns the current result-set row into a CommentedPerson. The person's name and picture are
 * always copied, while a CommentsEntity is built and attached only when at least one of its eleven
 * comment columns is non-NULL. A counter of NULL comment columns decides which case applies.
 * CommentsFilteredRowsMapper creates one instance per result set and passes it to mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.CommentedPerson
import com.mineza.lib.db.entities.CommentsEntity
import java.sql.ResultSet

/**
 * Every column below is read from the result set passed to the constructor.
 */
class CommentFilteredRowMapper(private val resultSet: ResultSet) : (ResultSet) -> CommentedPerson {
    override fun invoke(p1: ResultSet): CommentedPerson {
        // The person columns are read outside the counter, so a NULL name stays null and never
        // affects whether a comment is attached.
        val firstNames0 = resultSet.getString("firstNames") 
        val lastName1 = resultSet.getString("lastName") 
        val pictureUri2 = resultSet.getString("pictureUri") 
        // Counts the NULL comment columns. wasNull must run right after each getter, because JDBC
        // only reports on the column read last.
        var _commentsFieldSetCount = 0 
        // getLong, getInt and getBoolean yield 0 or false for SQL NULL, so the counter is the only
        // record that a value was absent.
        val commentsUid3 = resultSet.getLong("commentsUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsText4 = resultSet.getString("commentsText").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsEntityUid5 = resultSet.getLong("commentsEntityUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsStatus6 = resultSet.getInt("commentsStatus").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsFromPersonUid7 = resultSet.getLong("commentsFromPersonUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsForSubmitterUid8 = resultSet.getLong("commentsForSubmitterUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsFromSubmitterUid9 = resultSet.getLong("commentsFromSubmitterUid").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsFlagged10 = resultSet.getBoolean("commentsFlagged").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsDeleted11 = resultSet.getBoolean("commentsDeleted").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsDateTimeAdded12 = resultSet.getLong("commentsDateTimeAdded").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        val commentsLct13 = resultSet.getLong("commentsLct").also { _ -> if(resultSet.wasNull()) _commentsFieldSetCount++ } 
        // Reaching 11 means the row carries no comment, and commentsEntity is left unset. If only
        // commentsText is filled, the count is 10, so an entity is still built with uid 0 and
        // false flags.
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
