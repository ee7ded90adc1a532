/*
 * Reads ClazzLogAttendanceRecord rows over plain JDBC and maps each result row onto entity objects
 * field by field. It looks up either one record by uid, or all records of one clazz log joined
 * with their Person. Both queries wrap the base select in an outer filter driven by clientId. A
 * clientId of 0 returns every matching row. Any other value keeps only rows whose local change
 * sequence number is above the highest csn in that client's _trk rows marked rx, and that the
 * client did not change last. Each call opens its own connection from _db and closes everything in
 * a finally block, so calls share no state besides the database handle.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import com.mineza.lib.db.entities.Person

class ClazzLogAttendanceRecordDao_KtorHelperLocal_JdbcKt(public val _db: DoorDatabase) :
        ClazzLogAttendanceRecordDao_KtorHelperLocal() {
  /**
   * Returns the record with the given uid, or null when no row matches or when the clientId filter
   * drops it; only the first row of the result is mapped.
   */
  public override fun findByUid(uid: Long, clientId: Int): ClazzLogAttendanceRecord? {
    var _result:ClazzLogAttendanceRecord? = null
    // Nullable holders let the finally block close only what was actually opened; a failure inside
    // openConnection leaves all three null, so nothing is closed.
    var _conToClose : java.sql.Connection? = null
    var _stmtToClose : java.sql.PreparedStatement? = null
    var _resultSetToClose : java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Example with clientId 5: a record with clazzLogAttendanceRecordLocalChangeSeqNum 12, a
      // tracker max csn of 10 for client 5, and lastChangedBy 3 passes, since 12 > 10 and 3 != 5.
      // With lastChangedBy 5 it is dropped. With no matching tracker rows, COALESCE gives 0, so
      // any seq num above 0 passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * from ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordUid = ?) AS ClazzLogAttendanceRecord WHERE (( ? = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecord.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholders in order: 1 is the uid, and 2 to 4 are clientId for the zero check, the
      // tracker lookup and the last-changed-by comparison; all three get the same value.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // getLong and getInt return 0 for SQL NULL and no wasNull check is made here, so a null
      // column arrives on the entity as 0.
      if(_resultSet.next()) {
        val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmp_clazzLogAttendanceRecordClazzLogUid =
                _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmp_clazzLogAttendanceRecordPersonUid =
                _resultSet.getLong("clazzLogAttendanceRecordPersonUid")
        val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmp_clazzLogAttendanceRecordMasterChangeSeqNum =
                _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLocalChangeSeqNum =
                _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLastChangedBy =
                _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val tmp_clazzLogAttendanceRecordLastChangedTime =
                _resultSet.getLong("clazzLogAttendanceRecordLastChangedTime")
        val _entity = ClazzLogAttendanceRecord()
        _entity.clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
        _entity.clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
        _entity.clazzLogAttendanceRecordPersonUid = tmp_clazzLogAttendanceRecordPersonUid
        _entity.attendanceStatus = tmp_attendanceStatus
        _entity.clazzLogAttendanceRecordMasterChangeSeqNum =
                tmp_clazzLogAttendanceRecordMasterChangeSeqNum
        _entity.clazzLogAttendanceRecordLocalChangeSeqNum =
                tmp_clazzLogAttendanceRecordLocalChangeSeqNum
        _entity.clazzLogAttendanceRecordLastChangedBy = tmp_clazzLogAttendanceRecordLastChangedBy
        _entity.clazzLogAttendanceRecordLastChangedTime =
                tmp_clazzLogAttendanceRecordLastChangedTime
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // Any SQLException, from opening, preparing, binding or reading, is printed and rethrown
      // unchecked, so a database error reaches the caller as a RuntimeException rather than as a
      // null result.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening, and each close runs only if its holder was set before
      // the failure or return.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    // Still null when the first next() returned false.
    return _result
  }

  /**
   * Returns every attendance record of the clazz log that passes the clientId filter, each with
   * its Person attached when the LEFT JOIN found one; an unknown clazzLogUid yields an empty list,
   * not null.
   */
  public override suspend fun findByClazzLogUid(clazzLogUid: Long, clientId: Int) :
          List<ClazzLogAttendanceRecordWithPerson> {
    val _result = mutableListOf<ClazzLogAttendanceRecordWithPerson>()
    var _conToClose : java.sql.Connection? = null
    var _stmtToClose : java.sql.PreparedStatement? = null
    var _resultSetToClose : java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer filter ORs two copies of the change check, so a row is kept when either side
      // passes. One copy checks Person_trk against personUid, the other checks
      // ClazzLogAttendanceRecord_trk against the record uid. For a record with no Person the
      // person columns are NULL, so the Person comparison is never true and only the record side
      // decides.
      val _stmt = _con.prepareStatement("SELECT * FROM (\nSELECT ClazzLogAttendanceRecord.*, Person.*\n         FROM ClazzLogAttendanceRecord \n         LEFT JOIN Person ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = Person.personUid\n         WHERE clazzLogAttendanceRecordClazzLogUid = ?\n) AS ClazzLogAttendanceRecordWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecordWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = ? \nAND epk = \nClazzLogAttendanceRecordWithPerson.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Binding order follows the ? marks in the SQL: 1 is clazzLogUid, 2 to 4 are clientId for
      // the Person group, and 5 to 7 are clientId for the record group.
      _stmt.setLong(1, clazzLogUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row yields one entity; record columns are copied as in findByUid, without null
      // checks.
      while(_resultSet.next()) {
        val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmp_clazzLogAttendanceRecordClazzLogUid =
                _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmp_clazzLogAttendanceRecordPersonUid =
                _resultSet.getLong("clazzLogAttendanceRecordPersonUid")
        val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmp_clazzLogAttendanceRecordMasterChangeSeqNum =
                _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLocalChangeSeqNum =
                _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLastChangedBy =
                _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val tmp_clazzLogAttendanceRecordLastChangedTime =
                _resultSet.getLong("clazzLogAttendanceRecordLastChangedTime")
        val _entity = ClazzLogAttendanceRecordWithPerson()
        _entity.clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
        _entity.clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
        _entity.clazzLogAttendanceRecordPersonUid = tmp_clazzLogAttendanceRecordPersonUid
        _entity.attendanceStatus = tmp_attendanceStatus
        _entity.clazzLogAttendanceRecordMasterChangeSeqNum =
                tmp_clazzLogAttendanceRecordMasterChangeSeqNum
        _entity.clazzLogAttendanceRecordLocalChangeSeqNum =
                tmp_clazzLogAttendanceRecordLocalChangeSeqNum
        _entity.clazzLogAttendanceRecordLastChangedBy = tmp_clazzLogAttendanceRecordLastChangedBy
        _entity.clazzLogAttendanceRecordLastChangedTime =
                tmp_clazzLogAttendanceRecordLastChangedTime
        // Counts Person columns that came back as SQL NULL; wasNull has to be called right after
        // each getter because it reports only on the last column read.
        var _person_nullFieldCount = 0
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personLct = _resultSet.getLong("personLct")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmp_personCountry = _resultSet.getString("personCountry")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        // 26 is the number of Person columns read above, so a count of 26 means the LEFT JOIN
        // found no Person, and person is then left untouched. Example: a row with personUid 7 and
        // only personCountry null gives a count of 1, so a Person is filled in, with null strings
        // copied as null and null numbers as 0 or false.
        if(_person_nullFieldCount < 26) {
          // Reuses an existing Person on the entity if one is already set, and only creates one
          // otherwise.
          if(_entity.person == null) {
            _entity.person = Person()
          }
          _entity.person!!.personUid = tmp_personUid
          _entity.person!!.username = tmp_username
          _entity.person!!.firstNames = tmp_firstNames
          _entity.person!!.lastName = tmp_lastName
          _entity.person!!.emailAddr = tmp_emailAddr
          _entity.person!!.phoneNum = tmp_phoneNum
          _entity.person!!.gender = tmp_gender
          _entity.person!!.active = tmp_active
          _entity.person!!.admin = tmp_admin
          _entity.person!!.personNotes = tmp_personNotes
          _entity.person!!.fatherName = tmp_fatherName
          _entity.person!!.fatherNumber = tmp_fatherNumber
          _entity.person!!.motherName = tmp_motherName
          _entity.person!!.motherNum = tmp_motherNum
          _entity.person!!.dateOfBirth = tmp_dateOfBirth
          _entity.person!!.personAddress = tmp_personAddress
          _entity.person!!.personOrgId = tmp_personOrgId
          _entity.person!!.personGroupUid = tmp_personGroupUid
          _entity.person!!.personGoldoziType = tmp_personGoldoziType
          _entity.person!!.personWeGroupUid = tmp_personWeGroupUid
          _entity.person!!.personCreatedBy = tmp_personCreatedBy
          _entity.person!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
          _entity.person!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
          _entity.person!!.personLastChangedBy = tmp_personLastChangedBy
          _entity.person!!.personLct = tmp_personLct
          _entity.person!!.personCountry = tmp_personCountry
        }
        // Added whether or not a Person was attached, so records without a matching Person still
        // appear in the list.
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      // Same handling as in findByUid: the exception is printed, then wrapped unchecked and
      // rethrown.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening, skipping any resource that was never assigned.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    // Rows appear in whatever order the database returned them, since the query has no ORDER BY.
    return _result
  }
}
