/*
 * Builds one PersonSessionBundle from the current row of a query that joins Person, PersonPicture
 * and UserSession, reading every column of all three entities by name alone. For each entity it
 * counts how many of its columns came back SQL NULL, and it builds and attaches that entity only
 * when the count is below the number of columns read for it. All reads happen first and the three
 * attach steps follow, so the cursor must stay on one row for the whole call. Column labels have
 * to be distinct across the three tables for the by-name lookups to hit the right column.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.PersonPicture
import com.mineza.core.db.entities.PersonSessionBundle
import com.mineza.core.db.entities.UserSession
import java.sql.ResultSet

/**
 * Maps the current row of the captured result set. The row argument is not read;
 * all columns come from [resultSet].
 */
internal class PersonSessionRowMapper(private val resultSet: ResultSet) : (ResultSet) -> PersonSessionBundle {

    override fun invoke(row: ResultSet): PersonSessionBundle {
        // JDBC getters for Long, Int and Boolean return 0 or false on SQL NULL, so calling wasNull
        // right after each read is the only way to tell a real zero from a missing value. A check
        // moved away from its getter would report on a different column.
        var personNullCount = 0
            // In rows from ActiveSessionsQuery this column is never NULL, because the inner join
            // needs personUid to equal usPersonUid and a NULL never satisfies an equality. The
            // Person entity is therefore attached for every such row.
            val _tmpPersonUid: Long = resultSet.getLong("personUid")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpUsername: String? = resultSet.getString("username")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpFirstNames: String? = resultSet.getString("firstNames")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpLastName: String? = resultSet.getString("lastName")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpEmailAddr: String? = resultSet.getString("emailAddr")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPhoneNum: String? = resultSet.getString("phoneNum")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpGender: Int = resultSet.getInt("gender")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpActive: Boolean = resultSet.getBoolean("active")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpIsPersonalAccount: Boolean = resultSet.getBoolean("isPersonalAccount")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpDateOfBirth: Long = resultSet.getLong("dateOfBirth")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonAddress: String? = resultSet.getString("personAddress")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonOrgId: String? = resultSet.getString("personOrgId")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonGroupUid: Long = resultSet.getLong("personGroupUid")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonLct: Long = resultSet.getLong("personLct")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonCountry: String? = resultSet.getString("personCountry")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonType: Int = resultSet.getInt("personType")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonMasterChangeSeqNum: Long = resultSet.getLong("personMasterChangeSeqNum")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonLocalChangeSeqNum: Long = resultSet.getLong("personLocalChangeSeqNum")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonLastChangedBy: Int = resultSet.getInt("personLastChangedBy")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpAdmin: Boolean = resultSet.getBoolean("admin")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpPersonNotes: String? = resultSet.getString("personNotes")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpFatherName: String? = resultSet.getString("fatherName")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpFatherNumber: String? = resultSet.getString("fatherNumber")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpMotherName: String? = resultSet.getString("motherName")
            if(resultSet.wasNull()) { personNullCount++ }
            val _tmpMotherNum: String? = resultSet.getString("motherNum")
            if(resultSet.wasNull()) { personNullCount++ }
        // An entity is only attached when at least one of its columns is not null
        val  _hasPerson = personNullCount != 25


        // When the LEFT JOIN finds no PersonPicture, all six of these columns come back NULL
        // together. A match means personPictureUid equals a non-null usPersonUid.
        var personPictureNullCount = 0
            val _tmpPersonPictureUid: Long = resultSet.getLong("personPictureUid")
            if(resultSet.wasNull()) { personPictureNullCount++ }
            val _tmpPersonPictureLct: Long = resultSet.getLong("personPictureLct")
            if(resultSet.wasNull()) { personPictureNullCount++ }
            val _tmpPersonPictureUri: String? = resultSet.getString("personPictureUri")
            if(resultSet.wasNull()) { personPictureNullCount++ }
            val _tmpPersonPictureThumbnailUri: String? = resultSet.getString("personPictureThumbnailUri")
            if(resultSet.wasNull()) { personPictureNullCount++ }
            val _tmpFileSize: Int = resultSet.getInt("fileSize")
            if(resultSet.wasNull()) { personPictureNullCount++ }
            val _tmpPersonPictureActive: Boolean = resultSet.getBoolean("personPictureActive")
            if(resultSet.wasNull()) { personPictureNullCount++ }
        // For a person with no picture row, there are six wasNull hits and the count is 6, so this
        // is false and personPicture is not assigned. If only personPictureUri is present, the
        // count is 5 and the picture is attached with 0, false or null in the other fields. The
        // literal must equal the number of reads above, or an all-NULL picture would be attached.
        val  _hasPersonPicturePicture = personPictureNullCount != 6


        // Session columns follow the same rule against the 13 reads below.
        var userSessionNullCount = 0
            val _tmpUsUid: Long = resultSet.getLong("usUid")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsPcsn: Long = resultSet.getLong("usPcsn")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsLcsn: Long = resultSet.getLong("usLcsn")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsLcb: Long = resultSet.getLong("usLcb")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsLct: Long = resultSet.getLong("usLct")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsPersonUid: Long = resultSet.getLong("usPersonUid")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsClientNodeId: Long = resultSet.getLong("usClientNodeId")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsStartTime: Long = resultSet.getLong("usStartTime")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsEndTime: Long = resultSet.getLong("usEndTime")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsStatus: Int = resultSet.getInt("usStatus")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsReason: Int = resultSet.getInt("usReason")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsAuth: String? = resultSet.getString("usAuth")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            val _tmpUsSessionType: Int = resultSet.getInt("usSessionType")
            if(resultSet.wasNull()) { userSessionNullCount++ }
            // usPersonUid takes part in the join condition, so it is non-null in
            // ActiveSessionsQuery rows and the session is always attached there.
            val _hasUserSession = userSessionNullCount != 13

        // The bundle is created before any flag is checked, so a row with all three entities NULL
        // still yields a bundle. Any property whose flag is false keeps whatever
        // PersonSessionBundle sets by default.
        val _result = PersonSessionBundle()
        // Fields are copied from the values already read, so a NULL column inside an attached
        // entity lands as 0, false or null by type. For example, a NULL gender becomes 0.
        if(_hasPerson) {
            val _tmpPerson: Person
            _tmpPerson = Person()
            _tmpPerson.personUid = _tmpPersonUid
            _tmpPerson.username = _tmpUsername
            _tmpPerson.firstNames = _tmpFirstNames
            _tmpPerson.lastName = _tmpLastName
            _tmpPerson.emailAddr = _tmpEmailAddr
            _tmpPerson.phoneNum = _tmpPhoneNum
            _tmpPerson.gender = _tmpGender
            _tmpPerson.active = _tmpActive
            _tmpPerson.isPersonalAccount = _tmpIsPersonalAccount
            _tmpPerson.dateOfBirth = _tmpDateOfBirth
            _tmpPerson.personAddress = _tmpPersonAddress
            _tmpPerson.personOrgId = _tmpPersonOrgId
            _tmpPerson.personGroupUid = _tmpPersonGroupUid
            _tmpPerson.personLct = _tmpPersonLct
            _tmpPerson.personCountry = _tmpPersonCountry
            _tmpPerson.personType = _tmpPersonType
            _tmpPerson.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
            _tmpPerson.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
            _tmpPerson.personLastChangedBy = _tmpPersonLastChangedBy
            _tmpPerson.admin = _tmpAdmin
            _tmpPerson.personNotes = _tmpPersonNotes
            _tmpPerson.fatherName = _tmpFatherName
            _tmpPerson.fatherNumber = _tmpFatherNumber
            _tmpPerson.motherName = _tmpMotherName
            _tmpPerson.motherNum = _tmpMotherNum
            _result.person = _tmpPerson
        }
        // The picture is built only from this row's six picture reads.
        if(_hasPersonPicturePicture) {
            val _tmpPersonPicture: PersonPicture
            _tmpPersonPicture = PersonPicture()
            _tmpPersonPicture.personPictureUid = _tmpPersonPictureUid
            _tmpPersonPicture.personPictureLct = _tmpPersonPictureLct
            _tmpPersonPicture.personPictureUri = _tmpPersonPictureUri
            _tmpPersonPicture.personPictureThumbnailUri = _tmpPersonPictureThumbnailUri
            _tmpPersonPicture.fileSize = _tmpFileSize
            _tmpPersonPicture.personPictureActive = _tmpPersonPictureActive
            _result.personPicture = _tmpPersonPicture
        }
        // The three blocks write different bundle properties, so their order does not change the
        // result.
        if(_hasUserSession) {
            val _tmpUserSession: UserSession
            _tmpUserSession = UserSession()
            _tmpUserSession.usUid = _tmpUsUid
            _tmpUserSession.usPcsn = _tmpUsPcsn
            _tmpUserSession.usLcsn = _tmpUsLcsn
            _tmpUserSession.usLcb = _tmpUsLcb
            _tmpUserSession.usLct = _tmpUsLct
            _tmpUserSession.usPersonUid = _tmpUsPersonUid
            _tmpUserSession.usClientNodeId = _tmpUsClientNodeId
            _tmpUserSession.usStartTime = _tmpUsStartTime
            _tmpUserSession.usEndTime = _tmpUsEndTime
            _tmpUserSession.usStatus = _tmpUsStatus
            _tmpUserSession.usReason = _tmpUsReason
            _tmpUserSession.usAuth = _tmpUsAuth
            _tmpUserSession.usSessionType = _tmpUsSessionType
            _result.userSession = _tmpUserSession
        }
        // Each call returns a new bundle, so rows mapped one after another never share an object.
        return _result
    }
}
