/*
 * Builds one CommentEntity from the current row of a result set that holds comment columns and
 * person columns, and attaches a Person only when at least one person column holds data. The
 * seventeen comment columns are copied straight across. Each of the 24 person reads is followed by
 * a wasNull check that feeds a null counter, and that counter decides whether a Person is created.
 * CommentPageMapper creates this mapper over the same result set it maps, so each call reads
 * whichever row that cursor points at. The code matches CommentRowMapper line for line, so a
 * column change belongs in both.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.CommentEntity
import com.mineza.serializers.clazz.Person
import java.sql.ResultSet

/**
 * Implementation of a section of the DAO to map results from the database using
 * JDBC result sets.
 */
internal class CommentPageRowMapper(private val resultSet: ResultSet) : (ResultSet) -> CommentEntity{
    /**
     * Columns are read from the result set given to the constructor rather than from row, and no
     * next() call is made here, so placing the cursor on the row to map is left to the caller.
     */
    override fun invoke(row: ResultSet) : CommentEntity{
        // Comment columns are read by label without wasNull checks, so a SQL NULL in them arrives
        // as 0 or false from the numeric and boolean getters and as null from getString.
        val commentsUid = resultSet.getLong("commentsUid")
        val commentsText = resultSet.getString("commentsText")
        val commentsEntityType = resultSet.getInt("commentsEntityType")
        val commentsEntityUid = resultSet.getLong("commentsEntityUid")
        val commentsPublic = resultSet.getBoolean("commentsPublic")
        val commentsStatus = resultSet.getInt("commentsStatus")
        val commentsPersonUid = resultSet.getLong("commentsPersonUid")
        val commentsToPersonUid = resultSet.getLong("commentsToPersonUid")
        val commentSubmitterUid = resultSet.getLong("commentSubmitterUid")
        val commentsFlagged = resultSet.getBoolean("commentsFlagged")
        val commentsInActive = resultSet.getBoolean("commentsInActive")
        val commentsDateTimeAdded = resultSet.getLong("commentsDateTimeAdded")
        val commentsDateTimeUpdated = resultSet.getLong("commentsDateTimeUpdated")
        val commentsMCSN = resultSet.getLong("commentsMCSN")
        val commentsLCSN = resultSet.getLong("commentsLCSN")
        val commentsLCB = resultSet.getInt("commentsLCB")
        val commentsLct = resultSet.getLong("commentsLct")
        // Counts the person columns that read as SQL NULL; it must reach exactly 24 for the person
        // to be dropped, so adding or removing a person column means changing the literal below as
        // well.
        var commentsNulls = 0
        val personUid = resultSet.getLong("personUid")
        // wasNull reports only on the column read just before it, so each check has to stay
        // directly after its get call; another read in between would count the wrong column.
        if(resultSet.wasNull())
            commentsNulls++
        val username = resultSet.getString("username")
        if(resultSet.wasNull())
            commentsNulls++
        val firstNames = resultSet.getString("firstNames")
        if(resultSet.wasNull())
            commentsNulls++
        val lastName = resultSet.getString("lastName")
        if(resultSet.wasNull())
            commentsNulls++
        val emailAddr = resultSet.getString("emailAddr")
        if(resultSet.wasNull())
            commentsNulls++
        val phoneNum = resultSet.getString("phoneNum")
        if(resultSet.wasNull())
            commentsNulls++
        val gender = resultSet.getInt("gender")
        // getInt returns 0 for a NULL gender, so this check is the only thing that tells a missing
        // value apart from a stored 0.
        if(resultSet.wasNull())
            commentsNulls++
        val active = resultSet.getBoolean("active")
        if(resultSet.wasNull())
            commentsNulls++
        val admin = resultSet.getBoolean("admin")
        if(resultSet.wasNull())
            commentsNulls++
        val personNotes = resultSet.getString("personNotes")
        if(resultSet.wasNull())
            commentsNulls++
        val fatherName = resultSet.getString("fatherName")
        if(resultSet.wasNull())
            commentsNulls++
        val fatherNumber = resultSet.getString("fatherNumber")
        if(resultSet.wasNull())
            commentsNulls++
        val motherName = resultSet.getString("motherName")
        if(resultSet.wasNull())
            commentsNulls++
        val motherNum = resultSet.getString("motherNum")
        if(resultSet.wasNull())
            commentsNulls++
        val dateOfBirth = resultSet.getLong("dateOfBirth")
        if(resultSet.wasNull())
            commentsNulls++
        val personAddress = resultSet.getString("personAddress")
        if(resultSet.wasNull())
            commentsNulls++
        val personOrgId = resultSet.getString("personOrgId")
        if(resultSet.wasNull())
            commentsNulls++
        val personGroupUid = resultSet.getLong("personGroupUid")
        if(resultSet.wasNull())
            commentsNulls++
        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if(resultSet.wasNull())
            commentsNulls++
        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if(resultSet.wasNull())
            commentsNulls++
        val personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if(resultSet.wasNull())
            commentsNulls++
        val personLct = resultSet.getLong("personLct")
        if(resultSet.wasNull())
            commentsNulls++
        val personCountry = resultSet.getString("personCountry")
        if(resultSet.wasNull())
            commentsNulls++
        val personType = resultSet.getInt("personType")
        if(resultSet.wasNull())
            commentsNulls++
        // The joined person is only attached when not all of its 24 columns are null
        val allfieldsNull = (commentsNulls == 24)
        // The comment fields are set on every call, whatever the person columns held.
        val entity1 = CommentEntity()
        entity1.uid = commentsUid
        entity1.text = commentsText
        entity1.entityType = commentsEntityType
        entity1.entityUid = commentsEntityUid
        entity1.public = commentsPublic
        entity1.status = commentsStatus
        entity1.personUid = commentsPersonUid
        entity1.toPersonUid = commentsToPersonUid
        entity1.submitterUid = commentSubmitterUid
        entity1.flagged = commentsFlagged
        entity1.inActive = commentsInActive
        entity1.dateTimeAdded = commentsDateTimeAdded
        entity1.dateTimeUpdated = commentsDateTimeUpdated
        entity1.mcsn = commentsMCSN
        entity1.lcsn = commentsLCSN
        entity1.lcb = commentsLCB
        entity1.lct = commentsLct
        // Example: a row whose person columns are all NULL gives a count of 24 and no Person. If
        // only username is set, the count is 23 and a Person is built with that username, uid 0,
        // the other strings null and the booleans false.
        if(!allfieldsNull) {
            val person2 = Person()
            person2.uid = personUid
            person2.username = username
            person2.firstNames = firstNames
            person2.lastName = lastName
            person2.emailAddr = emailAddr
            person2.phoneNum = phoneNum
            person2.gender = gender
            person2.active = active
            person2.admin = admin
            person2.personNotes = personNotes
            person2.fatherName = fatherName
            person2.fatherNumber = fatherNumber
            person2.motherName = motherName
            person2.motherNum = motherNum
            person2.dateOfBirth = dateOfBirth
            person2.personAddress = personAddress
            person2.personOrgId = personOrgId
            person2.groupUid = personGroupUid
            person2.masterChangeSeqNum = personMasterChangeSeqNum
            person2.localChangeSeqNum = personLocalChangeSeqNum
            person2.lastChangedBy = personLastChangedBy
            person2.lct = personLct
            person2.country = personCountry
            person2.personType = personType
            entity1.person = person2
        }
        // When every person column was NULL, person is never assigned here, so it keeps whatever
        // value CommentEntity() starts with.
        return entity1
    }
}
