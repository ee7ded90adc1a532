/*
 * Copies the columns of one result-set row, read by label, into a new PersonWithPassword. Every
 * read goes to the result set given to the constructor, not to the invoke argument, so that set
 * must already sit on the wanted row. PersonPasswordRowMapper builds the mapper with the same set
 * it maps.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.PersonWithPassword
import java.sql.ResultSet

@Suppress("LocalVariableName", "unused", "LiftReturnOrAssignment")
class PersonPasswordResultMapper(
			private val _rs: ResultSet):
		(ResultSet) -> PersonWithPassword {

	override fun invoke(_row: ResultSet): PersonWithPassword {
		// If a label is missing from the query's select list, the getter throws SQLException.
		val currentPassword = _rs.getString("currentPassword")
		val newPassword = _rs.getString("newPassword")
		val personUid = _rs.getLong("personUid")
		val username = _rs.getString("username")
		val firstNames = _rs.getString("firstNames")
		val lastName = _rs.getString("lastName")
		val emailAddr = _rs.getString("emailAddr")
		val phoneNum = _rs.getString("phoneNum")
		// Primitive getters return 0 or false for SQL NULL, and no wasNull check is made here, so
		// a null gender, flag or timestamp reads the same as a real zero.
		val gender = _rs.getInt("gender")
		val active = _rs.getBoolean("active")
		val admin = _rs.getBoolean("admin")
		val personNotes = _rs.getString("personNotes")
		val fatherName = _rs.getString("fatherName")
		val fatherNumber = _rs.getString("fatherNumber")
		val motherName = _rs.getString("motherName")
		val motherNum = _rs.getString("motherNum")
		val dateOfBirth = _rs.getLong("dateOfBirth")
		val personAddress = _rs.getString("personAddress")
		val personOrgId = _rs.getString("personOrgId")
		val personGroupUid = _rs.getLong("personGroupUid")
		val personMasterChangeSeqNum = _rs.getLong("personMasterChangeSeqNum")
		val personLocalChangeSeqNum = _rs.getLong("personLocalChangeSeqNum")
		val personLastChangedBy = _rs.getInt("personLastChangedBy")
		val personLct = _rs.getLong("personLct")
		val personCountry = _rs.getString("personCountry")
		val personType = _rs.getInt("personType")
		// All columns are read before the object is created, so a failed read throws before any
		// PersonWithPassword exists.
		val _result = PersonWithPassword()
		_result.currentPassword = currentPassword
        _result.newPassword = newPassword
        _result.personUid = personUid
        _result.username = username
        _result.firstNames = firstNames
        _result.lastName = lastName
        _result.emailAddr = emailAddr
        _result.phoneNum = phoneNum
        _result.gender = gender
        _result.active = active
        _result.admin = admin
        _result.personNotes = personNotes
        _result.fatherName = fatherName
        _result.fatherNumber = fatherNumber
        _result.motherName = motherName
        _result.motherNum = motherNum
        _result.dateOfBirth = dateOfBirth
        _result.personAddress = personAddress
        _result.personOrgId = personOrgId
        _result.personGroupUid = personGroupUid
        _result.personMasterChangeSeqNum = personMasterChangeSeqNum
        _result.personLocalChangeSeqNum = personLocalChangeSeqNum
        _result.personLastChangedBy = personLastChangedBy
        _result.personLct = personLct
        _result.personCountry = personCountry
        _result.personType = personType
		return _result
		}
	}
