/*
 * Loads every attendance record for one clazz log from a prepared statement, each with an optional
 * attached Person. The log uid is bound as the statement's only parameter, and the query runs
 * asynchronously. For each row, the eight record columns are read into a new entity. Then the 24
 * person columns are read while counting how many were SQL NULL. A Person is attached only when at
 * least one of those columns held a value, and each finished entity is appended to the caller's
 * list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement

/**
 * Precondition: stmt must already hold a query whose first parameter is the clazz log uid and
 * whose columns carry the labels read below. Rows are appended to result, and elements already in
 * it are kept.
 */
internal suspend fun findByClazzLogUidQuery(stmt: PreparedStatement, clazzLogUid: Long, result: 
    MutableList<ClazzLogAttendanceRecordWithPerson>) {
  stmt.setLong(1, clazzLogUid)
  stmt.executeQueryAsyncKmp().useResults { resultSet ->
    while(resultSet.next()) {
      // A new entity is made for every row, so two rows with the same record uid become two
      // separate list elements.
      val entity = ClazzLogAttendanceRecordWithPerson()
      //create entity from resultset
      val clazzLogAttendanceRecordUid = resultSet.getLong("clazzLogAttendanceRecordUid")
      val clazzLogAttendanceRecordClazzLogUid = resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
      val clazzLogAttendanceRecordPersonUid = resultSet.getLong("clazzLogAttendanceRecordPersonUid")
      val attendanceStatus = resultSet.getInt("attendanceStatus")
      val clazzLogAttendanceRecordMasterChangeSeqNum = resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
      val clazzLogAttendanceRecordLocalChangeSeqNum = resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
      val clazzLogAttendanceRecordLastChangedBy = resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
      val clazzLogAttendanceRecordLastChangedTime = resultSet.getLong("clazzLogAttendanceRecordLastChangedTime")
      entity.apply {
      this.clazzLogAttendanceRecordUid = clazzLogAttendanceRecordUid
      this.clazzLogAttendanceRecordClazzLogUid = clazzLogAttendanceRecordClazzLogUid
      this.clazzLogAttendanceRecordPersonUid = clazzLogAttendanceRecordPersonUid
      this.attendanceStatus = attendanceStatus
      this.clazzLogAttendanceRecordMasterChangeSeqNum = clazzLogAttendanceRecordMasterChangeSeqNum
      this.clazzLogAttendanceRecordLocalChangeSeqNum = clazzLogAttendanceRecordLocalChangeSeqNum
      this.clazzLogAttendanceRecordLastChangedBy = clazzLogAttendanceRecordLastChangedBy
      this.clazzLogAttendanceRecordLastChangedTime = clazzLogAttendanceRecordLastChangedTime
      }
      // Counts the person columns that are SQL NULL. Each wasNull call must come straight after
      // its get, because it reports only on the last column read.
      var personNullFieldCount = 0
      //read Long from resultset
      val personUid = resultSet.getLong("personUid")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val username = resultSet.getString("username")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val firstNames = resultSet.getString("firstNames")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val lastName = resultSet.getString("lastName")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val emailAddr = resultSet.getString("emailAddr")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val phoneNum = resultSet.getString("phoneNum")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Int from resultset
      val gender = resultSet.getInt("gender")
      // getInt, getLong and getBoolean return 0 or false for NULL, so these wasNull checks are the
      // only way this code can tell a missing value from a real 0 or false.
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Boolean from resultset
      val active = resultSet.getBoolean("active")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Boolean from resultset
      val admin = resultSet.getBoolean("admin")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val personNotes = resultSet.getString("personNotes")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val fatherName = resultSet.getString("fatherName")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val fatherNumber = resultSet.getString("fatherNumber")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val motherName = resultSet.getString("motherName")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val motherNum = resultSet.getString("motherNum")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Long from resultset
      val dateOfBirth = resultSet.getLong("dateOfBirth")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val personAddress = resultSet.getString("personAddress")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val personOrgId = resultSet.getString("personOrgId")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Long from resultset
      val personGroupUid = resultSet.getLong("personGroupUid")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Long from resultset
      val personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Long from resultset
      val personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Int from resultset
      val personLastChangedBy = resultSet.getInt("personLastChangedBy")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Long from resultset
      val personLct = resultSet.getLong("personLct")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read String from resultset
      val personCountry = resultSet.getString("personCountry")
      if(resultSet.wasNull()) ++personNullFieldCount
      //read Int from resultset
      val personType = resultSet.getInt("personType")
      if(resultSet.wasNull()) ++personNullFieldCount
      // 24 is the number of person columns read above, and this threshold must change if a column
      // is added or removed. Example: a row with no person data gives 24 NULLs, so person stays
      // null. If only personUid is set, the count is 23 and a Person is built, with the other
      // fields holding null strings or 0/false.
      if(personNullFieldCount < 24) {if(entity.person == null) {entity.person = Person()}
       entity.person?.apply{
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
      }
      // The entity is added only after its person mapping is done, so each list element is
      // complete when appended.
      result += entity
    }
  }
}
