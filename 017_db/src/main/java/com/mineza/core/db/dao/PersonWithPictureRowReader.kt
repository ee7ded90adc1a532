/*
 * Reads the current row of a result set into a PersonWithPersonPicture with two optional parts: a
 * Person built from 25 columns and a PersonPicture built from 6. Every getter is followed by
 * wasNull, which counts the null columns of each group. A part is created and attached only when
 * its count is below the group size. A row where one side of a join is absent thus leaves that
 * field unset, instead of filled with zeros and empty strings.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.PersonWithPersonPicture
import com.mineza.core.db.entities.Person
import com.mineza.core.db.entities.PersonPicture
import java.sql.ResultSet

/**
 * Columns come from the result set passed to the constructor, not from the invoke argument;
 * PersonWithPictureMapper2 passes the same set for both.
 */
internal class PersonWithPictureRowReader(private val resultSet: ResultSet): (ResultSet) -> PersonWithPersonPicture  {
    override fun invoke(p1: ResultSet): PersonWithPersonPicture {
        var _columnNullCounter = 0
        // wasNull refers only to the most recent getter, so each check must directly follow its
        // read. getLong, getInt and getBoolean return 0 or false for SQL NULL, which only this
        // check tells apart from a real value.
        val personUid = resultSet.getLong("personUid")
        if(resultSet.wasNull()) _columnNullCounter++
        val username = resultSet.getString("username")
        if(resultSet.wasNull()) _columnNullCounter++
        val firstNames = resultSet.getString("firstNames")
        if(resultSet.wasNull()) _columnNullCounter++
        val lastName = resultSet.getString("lastName")
        if(resultSet.wasNull()) _columnNullCounter++
        val emailAddr = resultSet.getString("emailAddr")
        if(resultSet.wasNull()) _columnNullCounter++
        val phoneNum = resultSet.getString("phoneNum")
        if(resultSet.wasNull()) _columnNullCounter++
        val gender = resultSet.getInt("gender")
        if(resultSet.wasNull()) _columnNullCounter++
        val active = resultSet.getBoolean("active")
        if(resultSet.wasNull()) _columnNullCounter++
        val isPersonalAccount = resultSet.getBoolean("isPersonalAccount")
        if(resultSet.wasNull()) _columnNullCounter++
        val dateOfBirth = resultSet.getLong("dateOfBirth")
        if(resultSet.wasNull()) _columnNullCounter++
        val personAddress = resultSet.getString("personAddress")
        if(resultSet.wasNull()) _columnNullCounter++
        val personOrgId = resultSet.getString("personOrgId")
        if(resultSet.wasNull()) _columnNullCounter++
        val personGroupUid = resultSet.getLong("personGroupUid")
        if(resultSet.wasNull()) _columnNullCounter++
        val personLct = resultSet.getLong("personLct")
        if(resultSet.wasNull()) _columnNullCounter++
        val personCountry = resultSet.getString("personCountry")
        if(resultSet.wasNull()) _columnNullCounter++
        val personType = resultSet.getInt("personType")
        if(resultSet.wasNull()) _columnNullCounter++
        val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
        if(resultSet.wasNull()) _columnNullCounter++
        val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
        if(resultSet.wasNull()) _columnNullCounter++
        val personLastChangedBy = resultSet.getInt("personLastChangedBy")
        if(resultSet.wasNull()) _columnNullCounter++
        val admin = resultSet.getBoolean("admin")
        if(resultSet.wasNull()) _columnNullCounter++
        val personNotes = resultSet.getString("personNotes")
        if(resultSet.wasNull()) _columnNullCounter++
        val fatherName = resultSet.getString("fatherName")
        if(resultSet.wasNull()) _columnNullCounter++
        val fatherNumber = resultSet.getString("fatherNumber")
        if(resultSet.wasNull()) _columnNullCounter++
        val motherName = resultSet.getString("motherName")
        if(resultSet.wasNull()) _columnNullCounter++
        val motherNum = resultSet.getString("motherNum")
        if(resultSet.wasNull()) _columnNullCounter++
        // An embedded entity is only created when at least one of its columns is not null
        val personAllNull = _columnNullCounter == 25
        // Reset so the picture group is counted on its own; without it, any null person column
        // would carry over and the test against 6 below would fail for a picture that is entirely
        // null.
        _columnNullCounter = 0
        val personPictureUid = resultSet.getLong("personPictureUid")
        if(resultSet.wasNull()) _columnNullCounter++
        val personPictureLct = resultSet.getLong("personPictureLct")
        if(resultSet.wasNull()) _columnNullCounter++
        val personPictureUri = resultSet.getString("personPictureUri")
        if(resultSet.wasNull()) _columnNullCounter++
        val personPictureThumbnailUri = resultSet.getString("personPictureThumbnailUri")
        if(resultSet.wasNull()) _columnNullCounter++
        val fileSize = resultSet.getInt("fileSize")
        if(resultSet.wasNull()) _columnNullCounter++
        val personPictureActive = resultSet.getBoolean("personPictureActive")
        if(resultSet.wasNull()) _columnNullCounter++
        val pictureAllNull = _columnNullCounter == 6
        val _result = PersonWithPersonPicture()
        // Values are copied into a new Person only after both groups have been counted; an unset
        // part keeps whatever PersonWithPersonPicture() starts with.
        if (!personAllNull) {
            val _entity = Person()
            _entity.personUid = personUid
            _entity.username = username
            _entity.firstNames = firstNames
            _entity.lastName = lastName
            _entity.emailAddr = emailAddr
            _entity.phoneNum = phoneNum
            _entity.gender = gender
            _entity.active = active
            _entity.isPersonalAccount = isPersonalAccount
            _entity.dateOfBirth = dateOfBirth
            _entity.personAddress = personAddress
            _entity.personOrgId = personOrgId
            _entity.personGroupUid = personGroupUid
            _entity.personLct = personLct
            _entity.personCountry = personCountry
            _entity.personType = personType
            _entity.personMasterChangeSeqNum = personMasterChangeSeqNum
            _entity.personLocalChangeSeqNum = personLocalChangeSeqNum
            _entity.personLastChangedBy = personLastChangedBy
            _entity.admin = admin
            _entity.personNotes = personNotes
            _entity.fatherName = fatherName
            _entity.fatherNumber = fatherNumber
            _entity.motherName = motherName
            _entity.motherNum = motherNum
            _result.person = _entity
        }
        if (!pictureAllNull) {
            val _entity = PersonPicture()
            _entity.personPictureUid = personPictureUid
            _entity.personPictureLct = personPictureLct
            _entity.personPictureUri = personPictureUri
            _entity.personPictureThumbnailUri = personPictureThumbnailUri
            _entity.fileSize = fileSize
            _entity.personPictureActive = personPictureActive
            _result.personPicture = _entity
        }
        // The returned object is never null; when both groups are entirely null, neither part is
        // set.
        return _result
    }
}
