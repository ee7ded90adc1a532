/*
 * Builds one SchoolMemberWithPerson from the current row of a result set that carries both school
 * member and person columns. The school member columns are copied directly, while each person
 * column read is followed by a null check that adds to a count. When all 24 person columns are SQL
 * NULL, no Person is attached, which tells a row without person data apart from one holding
 * default values.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.mineza.serializers.clazz.Person
import com.mineza.lib.db.entities.SchoolMemberWithPerson

/**
 * Keeps the result set it reads from, and the ResultSet passed to invoke is ignored, so the mapper
 * must be built on the same set that is being iterated.
 */
internal class SchoolMemberRowMapper(val _result: ResultSet) : (ResultSet) -> SchoolMemberWithPerson {

    /**
     * All columns are read before any object is created, and the school member columns have no
     * null checks, so a SQL NULL there reads as 0 or false under the JDBC getter rules.
     */
    override operator fun invoke(_rs: ResultSet): SchoolMemberWithPerson {
        val schoolMemberUid = _result.getLong("schoolMemberUid")
        val schoolMemberPersonUid = _result.getLong("schoolMemberPersonUid")
        val schoolMemberSchoolUid = _result.getLong("schoolMemberSchoolUid")
        val schoolMemberJoinDate = _result.getLong("schoolMemberJoinDate")
        val schoolMemberLeftDate = _result.getLong("schoolMemberLeftDate")
        val schoolMemberRole = _result.getInt("schoolMemberRole")
        val schoolMemberActive = _result.getBoolean("schoolMemberActive")
        val schoolMemberLocalChangeSeqNum = _result.getLong("schoolMemberLocalChangeSeqNum")
        val schoolMemberMasterChangeSeqNum = _result.getLong("schoolMemberMasterChangeSeqNum")
        val schoolMemberLastChangedBy = _result.getInt("schoolMemberLastChangedBy")
        val schoolMemberLct = _result.getLong("schoolMemberLct")
        // Counts the person columns that came back SQL NULL. wasNull only reports on the last
        // column read, so each getter must stay directly paired with its check.
        var _nullCount: Int = 0
        val personUid = _result.getLong("personUid")
        if(_result.wasNull()) _nullCount++
        val username = _result.getString("username")
        if(_result.wasNull()) _nullCount++
        val firstNames = _result.getString("firstNames")
        if(_result.wasNull()) _nullCount++
        val lastName = _result.getString("lastName")
        if(_result.wasNull()) _nullCount++
        val emailAddr = _result.getString("emailAddr")
        if(_result.wasNull()) _nullCount++
        val phoneNum = _result.getString("phoneNum")
        if(_result.wasNull()) _nullCount++
        val gender = _result.getInt("gender")
        if(_result.wasNull()) _nullCount++
        val active = _result.getBoolean("active")
        if(_result.wasNull()) _nullCount++
        val admin = _result.getBoolean("admin")
        if(_result.wasNull()) _nullCount++
        val personNotes = _result.getString("personNotes")
        if(_result.wasNull()) _nullCount++
        val fatherName = _result.getString("fatherName")
        if(_result.wasNull()) _nullCount++
        val fatherNumber = _result.getString("fatherNumber")
        if(_result.wasNull()) _nullCount++
        val motherName = _result.getString("motherName")
        if(_result.wasNull()) _nullCount++
        val motherNum = _result.getString("motherNum")
        if(_result.wasNull()) _nullCount++
        val dateOfBirth = _result.getLong("dateOfBirth")
        if(_result.wasNull()) _nullCount++
        val personAddress = _result.getString("personAddress")
        if(_result.wasNull()) _nullCount++
        val personOrgId = _result.getString("personOrgId")
        if(_result.wasNull()) _nullCount++
        val personGroupUid = _result.getLong("personGroupUid")
        if(_result.wasNull()) _nullCount++
        val personMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
        if(_result.wasNull()) _nullCount++
        val personLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
        if(_result.wasNull()) _nullCount++
        val personLastChangedBy = _result.getInt("personLastChangedBy")
        if(_result.wasNull()) _nullCount++
        val personLct = _result.getLong("personLct")
        if(_result.wasNull()) _nullCount++
        val personCountry = _result.getString("personCountry")
        if(_result.wasNull()) _nullCount++
        val personType = _result.getInt("personType")
        if(_result.wasNull()) _nullCount++
        val personAbsent = _nullCount == 24
        val schoolMember = SchoolMemberWithPerson()
        schoolMember.schoolMemberUid = schoolMemberUid
        schoolMember.schoolMemberPersonUid = schoolMemberPersonUid
        schoolMember.schoolMemberSchoolUid = schoolMemberSchoolUid
        schoolMember.schoolMemberJoinDate = schoolMemberJoinDate
        schoolMember.schoolMemberLeftDate = schoolMemberLeftDate
        schoolMember.schoolMemberRole = schoolMemberRole
        schoolMember.schoolMemberActive = schoolMemberActive
        schoolMember.schoolMemberLocalChangeSeqNum = schoolMemberLocalChangeSeqNum
        schoolMember.schoolMemberMasterChangeSeqNum = schoolMemberMasterChangeSeqNum
        schoolMember.schoolMemberLastChangedBy = schoolMemberLastChangedBy
        schoolMember.schoolMemberLct = schoolMemberLct
        // A Person is filled and attached only when at least one person column held a value, and
        // otherwise schoolMember.person is left untouched.
        if(!personAbsent) {
            val _person = Person()
            _person.personUid = personUid
            _person.username = username
            _person.firstNames = firstNames
            _person.lastName = lastName
            _person.emailAddr = emailAddr
            _person.phoneNum = phoneNum
            _person.gender = gender
            _person.active = active
            _person.admin = admin
            _person.personNotes = personNotes
            _person.fatherName = fatherName
            _person.fatherNumber = fatherNumber
            _person.motherName = motherName
            _person.motherNum = motherNum
            _person.dateOfBirth = dateOfBirth
            _person.personAddress = personAddress
            _person.personOrgId = personOrgId
            _person.personGroupUid = personGroupUid
            _person.personMasterChangeSeqNum = personMasterChangeSeqNum
            _person.personLocalChangeSeqNum = personLocalChangeSeqNum
            _person.personLastChangedBy = personLastChangedBy
            _person.personLct = personLct
            _person.personCountry = personCountry
            _person.personType = personType
            schoolMember.person = _person
        }
        return schoolMember
    }

}
