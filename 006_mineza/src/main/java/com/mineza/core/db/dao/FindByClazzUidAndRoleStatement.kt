/*
 * Binds fourteen positional arguments to a prepared statement and reads its rows into
 * PersonWithClazzEnrolmentDetails objects. Each object is appended to a list that the caller
 * shares through an ObjectRef. The caller builds an instance with the query inputs and that ref,
 * then calls it with a prepared statement from a coroutine. Results are added to the list's
 * existing contents, not swapped in, so the ref must already hold a list before the call.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonWithClazzEnrolmentDetails
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByClazzUidAndRoleStatement(private val clazzUid: Long, private val accountPersonUid: Long, private val roleId: Int, private val filter: Int, private val currentTime: Long, private val searchText: String?, private val sortOrder: Int, private val limit: Int, private val offset: Int, private val liveResult: Ref.ObjectRef<MutableList<PersonWithClazzEnrolmentDetails>>) {
  /**
   * Because this is an operator, an instance can be called like a function on the statement.
   */
  suspend operator fun invoke(it: PreparedStatement) {
    // Each position must match a placeholder in the caller's SQL. clazzUid fills positions 1, 2
    // and 4, so reordering these calls would send values to the wrong placeholders.
    it.setLong(1, clazzUid)
    it.setLong(2, clazzUid)
    it.setLong(3, accountPersonUid)
    it.setLong(4, clazzUid)
    it.setInt(5, roleId)
    it.setInt(6, filter)
    it.setLong(7, currentTime)
    // searchText is nullable and is passed through unchanged.
    it.setString(8, searchText)
    // The same sortOrder fills four placeholders, 9 to 12.
    it.setInt(9, sortOrder)
    it.setInt(10, sortOrder)
    it.setInt(11, sortOrder)
    it.setInt(12, sortOrder)
    // Paging comes last: the limit is at 13 and the offset at 14.
    it.setInt(13, limit)
    it.setInt(14, offset)
    it.executeQueryAsyncKmp().useResults{ _result ->
      while (_result.next()){
      // Columns are read by label, so their order in the select does not matter, but their aliases
      // must match these names. Under JDBC, a SQL NULL in a numeric or boolean column reads as 0
      // or false.
      val _tmpAttendance = _result.getFloat("attendance")
      val _tmpEarliestJoinDate = _result.getLong("earliestJoinDate")
      val _tmpLatestDateLeft = _result.getLong("latestDateLeft")
      val _tmpEnrolmentRole = _result.getInt("enrolmentRole")
      val _tmpPersonUid = _result.getLong("personUid")
      val _tmpUsername = _result.getString("username")
      val _tmpFirstNames = _result.getString("firstNames")
      val _tmpLastName = _result.getString("lastName")
      val _tmpEmailAddr = _result.getString("emailAddr")
      val _tmpPhoneNum = _result.getString("phoneNum")
      val _tmpGender = _result.getInt("gender")
      val _tmpActive = _result.getBoolean("active")
      val _tmpAdmin = _result.getBoolean("admin")
      val _tmpPersonNotes = _result.getString("personNotes")
      val _tmpFatherName = _result.getString("fatherName")
      val _tmpFatherNumber = _result.getString("fatherNumber")
      val _tmpMotherName = _result.getString("motherName")
      val _tmpMotherNum = _result.getString("motherNum")
      val _tmpDateOfBirth = _result.getLong("dateOfBirth")
      val _tmpPersonAddress = _result.getString("personAddress")
      val _tmpPersonOrgId = _result.getString("personOrgId")
      val _tmpPersonGroupUid = _result.getLong("personGroupUid")
      val _tmpPersonMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
      val _tmpPersonLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
      val _tmpPersonLastChangedBy = _result.getInt("personLastChangedBy")
      val _tmpPersonLct = _result.getLong("personLct")
      val _tmpPersonCountry = _result.getString("personCountry")
      val _tmpPersonType = _result.getInt("personType")
      // A new object is made for every row, so the entities in the list never share state.
      val _entity = PersonWithClazzEnrolmentDetails()
      _entity.attendance = _tmpAttendance
      _entity.earliestJoinDate = _tmpEarliestJoinDate
      _entity.latestDateLeft = _tmpLatestDateLeft
      _entity.enrolmentRole = _tmpEnrolmentRole
      _entity.personUid = _tmpPersonUid
      _entity.username = _tmpUsername
      _entity.firstNames = _tmpFirstNames
      _entity.lastName = _tmpLastName
      _entity.emailAddr = _tmpEmailAddr
      _entity.phoneNum = _tmpPhoneNum
      _entity.gender = _tmpGender
      _entity.active = _tmpActive
      _entity.admin = _tmpAdmin
      _entity.personNotes = _tmpPersonNotes
      _entity.fatherName = _tmpFatherName
      _entity.fatherNumber = _tmpFatherNumber
      _entity.motherName = _tmpMotherName
      _entity.motherNum = _tmpMotherNum
      _entity.dateOfBirth = _tmpDateOfBirth
      _entity.personAddress = _tmpPersonAddress
      _entity.personOrgId = _tmpPersonOrgId
      _entity.personGroupUid = _tmpPersonGroupUid
      _entity.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
      _entity.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
      _entity.personLastChangedBy = _tmpPersonLastChangedBy
      _entity.personLct = _tmpPersonLct
      _entity.personCountry = _tmpPersonCountry
      _entity.personType = _tmpPersonType
      // The entity is appended, so rows from earlier calls on the same list are kept.
      liveResult.element.add(_entity)
      }
    }
  }
}
