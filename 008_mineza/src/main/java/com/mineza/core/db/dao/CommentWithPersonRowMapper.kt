/*
 * Maps one joined row of comment columns and person columns into a CommentEntity, and attaches a
 * Person only when the person side of the join is present. Comment columns are read with no null
 * checks, so a SQL NULL there becomes 0, false or null, as the JDBC getters return it. Each person
 * column read is followed by a wasNull check. The count of NULL person columns decides whether a
 * Person is built.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.CommentEntity
import com.mineza.serializers.clazz.Person
import java.sql.ResultSet

/**
 * Columns are read from the result set given to the constructor, not from the row argument. The
 * instance must therefore be built on the same result set that is being iterated, as
 * CommentListResultMapper does.
 */
internal class CommentWithPersonRowMapper(private val resultSet: ResultSet): (ResultSet) -> CommentEntity {
    override fun invoke(row: ResultSet): CommentEntity {
        // Columns are read by label, so the query must alias its columns with exactly these names;
        // JDBC getters throw SQLException for an unknown label.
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

        // Counts how many person columns come back as SQL NULL. wasNull reports only on the most
        // recent getter, so each check must directly follow its read.
        var nullCount = 0
        // A NULL personUid reads as 0, so the value alone cannot tell a missing person apart from
        // a uid of 0.
        val personUid = resultSet.getLong("personUid")
        if(resultSet.wasNull())
            nullCount++

        val username = resultSet.getString("username")
        if(resultSet.wasNull())
            nullCount++

        val firstNames = resultSet.getString("firstNames")
        if(resultSet.wasNull())
            nullCount++

        val lastName = resultSet.getString("lastName")
        if(resultSet.wasNull())
            nullCount++

        val emailAddr = resultSet.getString("emailAddr")
        if(resultSet.wasNull())
            nullCount++

        val phoneNum = resultSet.getString("phoneNum")
        if(resultSet.wasNull())
            nullCount++

        val gender = resultSet.getInt("gender")
        if(resultSet.wasNull())
            nullCount++

        val active = resultSet.getBoolean("active")
        if(resultSet.wasNull())
            nullCount++

        val admin = resultSet.getBoolean("admin")
        if(resultSet.wasNull())
            nullCount++

        val personNotes = resultSet.getString("personNotes")
        if(resultSet.wasNull())
            nullCount++

        val fatherName = resultSet.getString("fatherName")
        if(resultSet.wasNull())
            nullCount++

        val fatherNumber = resultSet.getString("fatherNumber")
        if(resultSet.wasNull())
            nullCount++

        val motherName = resultSet.getString("motherName")
        if(resultSet.wasNull())
            nullCount++

        val motherNum = resultSet.getString("motherNum")
        if(resultSet.wasNull())
            nullCount++

        val dateOfBirth = resultSet.getLong("dateOfBirth")
        if(resultSet.wasNull())
            nullCount++

        val personAddress = resultSet.getString("personAddress")
        if(resultSet.wasNull())
            nullCount++

        val personOrgId = resultSet.getString("personOrgId")
        if(resultSet.wasNull())
            nullCount++

        val personGroupUid = resultSet.getLong("personGroupUid")
        if(resultSet.wasNull())
            nullCount++

        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if(resultSet.wasNull())
            nullCount++

        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if(resultSet.wasNull())
            nullCount++

        val personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if(resultSet.wasNull())
            nullCount++

        val personLct = resultSet.getLong("personLct")
        if(resultSet.wasNull())
            nullCount++

        val personCountry = resultSet.getString("personCountry")
        if(resultSet.wasNull())
            nullCount++

        val personType = resultSet.getInt("personType")
        if(resultSet.wasNull())
            nullCount++

        //All joined person columns null means there is no joined person
        val allColumnsNull = (nullCount == 24)

        // The 24 in the comparison above is the number of person columns checked, and adding or
        // removing a checked column without updating it changes when the test matches. For
        // example, under an outer join with no person, all 24 reads are NULL, nullCount is 24 and
        // no Person is set. If only personNotes is NULL, nullCount is 1 and a Person is built with
        // personNotes left null.
        return CommentEntity().apply {
            // uid through lct are set from the comment columns on every row, whether or not a
            // person is joined.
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

            // A person whose checked columns are all NULL is left out rather than built with zero
            // and false defaults. If even one column has a value, the Person is created, and its
            // NULL primitive columns become 0 or false.
            if(!allColumnsNull) {
                this.person = Person().apply {
                    // Right-hand names resolve to the local vals read above, because locals take
                    // precedence over same-named properties of the Person and CommentEntity
                    // receivers. Renaming a local could silently pick up a receiver property
                    // instead.
                    this.personUid = personUid
                    this.username = username
                    this.firstNames = firstNames
                    this.lastName = lastName
                    this.emailAddr = emailAddr
                    this.phoneNum = phoneNum
                    this.gender = gender
                    this.active = active
                    this.admin = admin
                    this.personNotes = personNotes
                    this.fatherName = fatherName
                    this.fatherNumber = fatherNumber
                    this.motherName = motherName
                    this.motherNum = motherNum
                    this.dateOfBirth = dateOfBirth
                    this.personAddress = personAddress
                    this.personOrgId = personOrgId
                    this.personGroupUid = personGroupUid
                    // The person's tracking values come from the person-prefixed columns, while
                    // the comment's own mcsn, lcsn, lcb and lct above come from the
                    // comments-prefixed columns, which keeps the two records' values apart.
                    this.masterChangeSeqNum = personMasterChangeSeqNum
                    this.localChangeSeqNum = personLocalChangeSeqNum
                    this.lastChangedBy = personLastChangedBy
                    this.lct = personLct
                    this.country = personCountry
                    this.type = personType

                }
            }
        }
    }
}
