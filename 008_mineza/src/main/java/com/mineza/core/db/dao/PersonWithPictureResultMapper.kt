/*
 * Builds a PersonWithPicture from one joined row, as two embedded entities read by column label
 * from the constructor's result set. For each entity it counts the columns that are SQL NULL,
 * using wasNull after each read. The entity is set only when at least one of its columns is
 * non-null, so an outer join with no match leaves that property unset.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.PersonWithPicture
import com.mineza.serializers.clazz.Person
import com.mineza.serializers.clazz.PersonPicture
import java.sql.ResultSet

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
class PersonWithPictureResultMapper(
			private val _rs: ResultSet): (ResultSet) -> PersonWithPicture {

	override fun invoke(_row: ResultSet): PersonWithPicture {
		// The null counter is shared by both entities and is reset between them.
		var _nulls = 0
		// wasNull must be called right after each getter, because it only reports on the most
		// recent read.
		val personUid = _rs.getLong("personUid")
            if(_rs.wasNull())
                ++_nulls
		val username = _rs.getString("username")
            if(_rs.wasNull())
                ++_nulls
		val firstNames = _rs.getString("firstNames")
            if(_rs.wasNull())
                ++_nulls
		val lastName = _rs.getString("lastName")
            if(_rs.wasNull())
                ++_nulls
		val emailAddr = _rs.getString("emailAddr")
            if(_rs.wasNull())
                ++_nulls
		val phoneNum = _rs.getString("phoneNum")
            if(_rs.wasNull())
                ++_nulls
		val gender = _rs.getInt("gender")
            if(_rs.wasNull())
                ++_nulls
		val active = _rs.getBoolean("active")
            if(_rs.wasNull())
                ++_nulls
		val admin = _rs.getBoolean("admin")
            if(_rs.wasNull())
                ++_nulls
		val personNotes = _rs.getString("personNotes")
            if(_rs.wasNull())
                ++_nulls
		val fatherName = _rs.getString("fatherName")
            if(_rs.wasNull())
                ++_nulls
		val fatherNumber = _rs.getString("fatherNumber")
            if(_rs.wasNull())
                ++_nulls
		val motherName = _rs.getString("motherName")
            if(_rs.wasNull())
                ++_nulls
		val motherNum = _rs.getString("motherNum")
            if(_rs.wasNull())
                ++_nulls
		val dateOfBirth = _rs.getLong("dateOfBirth")
            if(_rs.wasNull())
                ++_nulls
		val personAddress = _rs.getString("personAddress")
            if(_rs.wasNull())
                ++_nulls
		val personOrgId = _rs.getString("personOrgId")
            if(_rs.wasNull())
                ++_nulls
		val personGroupUid = _rs.getLong("personGroupUid")
            if(_rs.wasNull())
                ++_nulls
		val personMasterChangeSeqNum = _rs.getLong("personMasterChangeSeqNum")
            if(_rs.wasNull())
                ++_nulls
		val personLocalChangeSeqNum = _rs.getLong("personLocalChangeSeqNum")
            if(_rs.wasNull())
                ++_nulls
		val personLastChangedBy = _rs.getInt("personLastChangedBy")
            if(_rs.wasNull())
                ++_nulls
		val personLct = _rs.getLong("personLct")
            if(_rs.wasNull())
                ++_nulls
		val personCountry = _rs.getString("personCountry")
            if(_rs.wasNull())
                ++_nulls
		val personType = _rs.getInt("personType")
            if(_rs.wasNull())
                ++_nulls
		// An embedded entity whose columns are all null is left unset
		val personIsNull = _nulls == 24
		// The counter is reset here so that picture nulls are not added to the person count.
		_nulls = 0
		// The picture columns use labels that differ from the person columns, so both entities can
		// be read from the same row.
		val personPictureUid = _rs.getLong("personPictureUid")
            if(_rs.wasNull())
                ++_nulls
		val personPictureLct = _rs.getLong("personPictureLct")
            if(_rs.wasNull())
                ++_nulls
		val personPictureUri = _rs.getString("personPictureUri")
            if(_rs.wasNull())
                ++_nulls
		val personPictureThumbnailUri = _rs.getString("personPictureThumbnailUri")
            if(_rs.wasNull())
                ++_nulls
		val fileSize = _rs.getInt("fileSize")
            if(_rs.wasNull())
                ++_nulls
		val personPictureActive = _rs.getBoolean("personPictureActive")
            if(_rs.wasNull())
                ++_nulls
		// With 6 picture columns, a join with no picture row gives 6, and personPicture stays
		// unset.
		val personPictureIsNull = _nulls == 6
		val _result = PersonWithPicture()
		// The primitive values read from null columns come back as 0 or false, so they are only
		// stored when the entity as a whole is present.
		if(!personIsNull) {
			val _entityObj1 = Person()
			with(_entityObj1) {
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
			this.personMasterChangeSeqNum = personMasterChangeSeqNum
			this.personLocalChangeSeqNum = personLocalChangeSeqNum
			this.personLastChangedBy = personLastChangedBy
			this.personLct = personLct
			this.personCountry = personCountry
			this.personType = personType
			}
			_result.person = _entityObj1
		}
		
		if(!personPictureIsNull) {
			// The entity object is created only after every column has been read, so a failed read
			// throws before any entity exists.
			val _entityObj1 = PersonPicture()
			with(_entityObj1) {
			this.personPictureUid = personPictureUid
			this.personPictureLct = personPictureLct
			this.personPictureUri = personPictureUri
			this.personPictureThumbnailUri = personPictureThumbnailUri
			this.fileSize = fileSize
			this.personPictureActive = personPictureActive
			}
			_result.personPicture = _entityObj1
		}
		
		return _result
		}
	}
