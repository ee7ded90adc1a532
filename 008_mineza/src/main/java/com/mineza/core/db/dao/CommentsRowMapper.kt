/*
 * Turns the current row of a comments query into a CommentEntity, and attaches a Person built from
 * joined columns of the same row when any of those columns holds a value. Comment columns are
 * copied straight across, so a SQL NULL in them arrives as the JDBC default for its getter: 0,
 * false or null. Each of the 24 person columns is read and then checked with wasNull, which bumps
 * one counter, and that count decides whether a Person is created. CommentsListMapper creates one
 * instance with the ResultSet it hands to mapRows.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.CommentEntity
import com.mineza.serializers.clazz.Person
import java.sql.ResultSet

/**
 * Every getter in invoke goes through this stored ResultSet, so the instance must share the cursor
 * of the ResultSet being mapped; CommentsListMapper arranges this by passing the same object.
 */
internal class CommentsRowMapper(private val resultSet: ResultSet) :
        (ResultSet) -> CommentEntity{
    /**
     * Reads through the stored resultSet rather than row, so the values come from whatever row
     * that ResultSet's cursor is on when invoke is called.
     */
    override fun invoke(row: ResultSet): CommentEntity {
        // Comment columns have no wasNull check, so NULL and zero cannot be told apart here: a
        // NULL commentsUid becomes 0 and a NULL commentsPublic becomes false.
        val commentsUidVal = resultSet.getLong("commentsUid")
        val commentsTextVal = resultSet.getString("commentsText")
        val commentsEntityTypeVal = resultSet.getInt("commentsEntityType")
        val commentsEntityUidVal = resultSet.getLong("commentsEntityUid")
        val commentsPublicVal = resultSet.getBoolean("commentsPublic")
        val commentsStatusVal = resultSet.getInt("commentsStatus")
        // commentsPersonUid comes from the comment columns and is kept apart from the personUid
        // read below; nothing here compares the two.
        val commentsPersonUidResult = resultSet.getLong("commentsPersonUid")
        val commentsToPersonUidVal = resultSet.getLong("commentsToPersonUid")
        val commentSubmitterUidVal = resultSet.getLong("commentSubmitterUid")
        val commentsFlaggedResult = resultSet.getBoolean("commentsFlagged")
        val commentsInActiveResult = resultSet.getBoolean("commentsInActive")
        val commentsDateTimeAddedVal = resultSet.getLong("commentsDateTimeAdded")
        val commentsDateTimeUpdatedVal = resultSet.getLong("commentsDateTimeUpdated")
        val commentsMCSNResult = resultSet.getLong("commentsMCSN")
        val commentsLCSNResult = resultSet.getLong("commentsLCSN")
        val commentsLCBResult = resultSet.getInt("commentsLCB")
        val commentsLctResult = resultSet.getLong("commentsLct")
        // Counts how many of the 24 person columns below read as SQL NULL. wasNull reports only
        // the most recent read, so each check has to stay directly after its own getter.
        var personAllNull = 0
        // getLong returns 0 for NULL, so only wasNull shows that personUid was absent rather than
        // zero.
        val personPersonUid = resultSet.getLong("personUid").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personUsername = resultSet.getString("username").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personFirstNames = resultSet.getString("firstNames").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personLastName = resultSet.getString("lastName").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personEmailAddr = resultSet.getString("emailAddr").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPhoneNum = resultSet.getString("phoneNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personGender = resultSet.getInt("gender").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personActive = resultSet.getBoolean("active").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personAdmin = resultSet.getBoolean("admin").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonNotes = resultSet.getString("personNotes").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personFatherName = resultSet.getString("fatherName").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personFatherNumber = resultSet.getString("fatherNumber").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personMotherName = resultSet.getString("motherName").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personMotherNum = resultSet.getString("motherNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personDateOfBirth = resultSet.getLong("dateOfBirth").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonAddress = resultSet.getString("personAddress").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonOrgId = resultSet.getString("personOrgId").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonGroupUid = resultSet.getLong("personGroupUid").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonLastChangedBy = resultSet.getInt("personLastChangedBy").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonLct = resultSet.getLong("personLct").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonCountry = resultSet.getString("personCountry").also {
            if(resultSet.wasNull()) personAllNull++
        }
        val personPersonType = resultSet.getInt("personType").also {
            if(resultSet.wasNull()) personAllNull++
        }
        // every joined person column null means no person row was joined
        val personNull = personAllNull == 24

        // The comment fields are set on every call, whether or not a person was found.
        val entity = CommentEntity()
            entity.commentsUid = commentsUidVal

            entity.commentsText = commentsTextVal
            entity.commentsEntityType = commentsEntityTypeVal
            entity.commentsEntityUid = commentsEntityUidVal
            entity.commentsPublic = commentsPublicVal
            entity.commentsStatus = commentsStatusVal
            entity.commentsPersonUid = commentsPersonUidResult
            entity.commentsToPersonUid = commentsToPersonUidVal
            entity.commentSubmitterUid = commentSubmitterUidVal
            entity.commentsFlagged = commentsFlaggedResult
            entity.commentsInActive = commentsInActiveResult
            entity.commentsDateTimeAdded = commentsDateTimeAddedVal
            entity.commentsDateTimeUpdated = commentsDateTimeUpdatedVal
            entity.commentsMCSN = commentsMCSNResult
            entity.commentsLCSN = commentsLCSNResult
            entity.commentsLCB = commentsLCBResult
            entity.commentsLct = commentsLctResult

    //Fill and make a 'Person' entity object if not personNull
    
            if(!personNull) {
                // Example: when all 24 columns are NULL the count is 24 and this block is skipped.
                // When only username is set the count is 23, and a Person is built with username
                // filled and every other field at its getter default, such as personUid 0 and
                // firstNames null.
                entity.person = Person().apply {
                    this.personUid = personPersonUid
                    this.username = personUsername
                    this.firstNames = personFirstNames
                    this.lastName = personLastName
                    this.emailAddr = personEmailAddr
                    this.phoneNum = personPhoneNum
                    this.gender = personGender
                    this.active = personActive
                    this.admin = personAdmin
                    this.personNotes = personPersonNotes
                    this.fatherName = personFatherName
                    this.fatherNumber = personFatherNumber
                    this.motherName = personMotherName
                    this.motherNum = personMotherNum
                    this.dateOfBirth = personDateOfBirth
                    this.personAddress = personPersonAddress
                    this.personOrgId = personPersonOrgId
                    this.personGroupUid = personPersonGroupUid
                    this.personMasterChangeSeqNum = personPersonMasterChangeSeqNum
                    this.personLocalChangeSeqNum = personPersonLocalChangeSeqNum
                    this.personLastChangedBy = personPersonLastChangedBy
                    this.personLct = personPersonLct
                    this.personCountry = personPersonCountry
                    this.personType = personPersonType
                }
        }

        // When no person column had a value, entity.person is left as the CommentEntity
        // constructor set it.
        return entity
    }
}
