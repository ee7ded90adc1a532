/*
 * Reads school membership rows from a JDBC database, either alone or joined to their Person, and
 * turns each row into entity objects. Every method takes the same path: open a connection from the
 * shared database, prepare one SQL string, bind positional parameters in the order their
 * placeholders appear, copy columns by name into new entities, then close the result set,
 * statement and connection in a finally block. Each query wraps its base select in an outer filter
 * keyed on clientId. That filter compares each row's local change sequence number with the highest
 * csn in a tracking table, so the same query returns either every row or only newer ones.
 * SQLExceptions are printed and rethrown unchecked.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class SchoolMemberDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : SchoolMemberDao_KtorHelperLocal() {
  /**
   * Returns the active SchoolMember with the given uid, or null when no row matches or the outer
   * filter drops it. Despite the name this is a plain blocking function, and all JDBC work runs on
   * the caller's thread.
   */
  override fun findByUidAsync(schoolMemberUid: Long, clientId: Int): SchoolMember? {
    // Stays null unless the result set yields a row, which is how "not found" reaches the caller.
    var _result: SchoolMember? = null
    // These three are declared before the try as nullable so that finally can close whatever was
    // opened before a failure. A null means that step never ran.
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    var _con : Connection? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so the outer filter reads as ? = 0 OR (seq > maxCsn AND
      // lastChangedBy != ?). With clientId 0 every inner row passes. Otherwise a row passes only
      // if schoolMemberLocalChangeSeqNum exceeds the largest csn in SchoolMember_trk for this
      // client and uid among rows with rx set, using 0 when there are none, and the row was not
      // last changed by that client. Example: clientId 7 and max csn 10. Seq 12 with lastChangedBy
      // 3 passes, but seq 10, or seq 12 with lastChangedBy 7, is dropped.
      val _sql =
          "SELECT * FROM (SELECT * FROM SchoolMember WHERE schoolMemberUid = ?  AND CAST(schoolMemberActive AS INTEGER) = 1) AS SchoolMember WHERE (( ? = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))"
      _stmtToClose = _con.prepareStatement(_sql)
      // Indexes are 1-based and follow placeholder position: 1 is the uid in the inner select, and
      // 2 to 4 are the three clientId slots of the outer filter, so all three get the same value.
      _stmtToClose.setLong(1, schoolMemberUid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // An if rather than a loop: only the first row is consumed and any further rows are ignored.
      if(_resultSet.next()) {
        // getLong and getInt return 0, and getBoolean returns false, for SQL NULL, so NULL member
        // columns arrive here as zero values rather than nulls.
        val _tmpResultSchoolMemberUid = _resultSet.getLong("schoolMemberUid")
        val _tmpResultSchoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        val _tmpResultSchoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        val _tmpResultSchoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        val _tmpResultSchoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        val _tmpResultSchoolMemberRole = _resultSet.getInt("schoolMemberRole")
        val _tmpResultSchoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        val _tmpResultSchoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        val _tmpResultSchoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        val _tmpResultSchoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        // The entity is built with a no-argument constructor and then filled field by field, so
        // each copied column needs a matching mutable property.
        val _resultEntity = SchoolMember()
        _resultEntity.schoolMemberUid = _tmpResultSchoolMemberUid
        _resultEntity.schoolMemberPersonUid = _tmpResultSchoolMemberPersonUid
        _resultEntity.schoolMemberSchoolUid = _tmpResultSchoolMemberSchoolUid
        _resultEntity.schoolMemberJoinDate = _tmpResultSchoolMemberJoinDate
        _resultEntity.schoolMemberLeftDate = _tmpResultSchoolMemberLeftDate
        _resultEntity.schoolMemberRole = _tmpResultSchoolMemberRole
        _resultEntity.schoolMemberActive = _tmpResultSchoolMemberActive
        _resultEntity.schoolMemberLocalChangeSeqNum = _tmpResultSchoolMemberLocalChangeSeqNum
        _resultEntity.schoolMemberMasterChangeSeqNum = _tmpResultSchoolMemberMasterChangeSeqNum
        _resultEntity.schoolMemberLastChangedBy = _tmpResultSchoolMemberLastChangedBy
        _result = _resultEntity
      }
    }
    catch(e: SQLException) {
      // The trace is printed, then wrapped so callers get an unchecked exception whose cause is
      // the original SQLException. Other exceptions pass through unwrapped, and finally still runs
      // for both.
      e.printStackTrace()
      throw RuntimeException(e)
    }
    finally {
      // Resources close in reverse order of opening. Each null check skips a step that never
      // happened, so if openConnection itself throws, all three are still null and nothing is
      // closed.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _result
  }

  /**
   * Lists every SchoolMember matching school, person and role. Unlike findByUidAsync, the query
   * has no schoolMemberActive condition, so inactive rows are returned too. The function is
   * declared suspend, but the body calls JDBC directly with no context switch, so it blocks the
   * thread the coroutine runs on.
   */
  override suspend  fun findBySchoolAndPersonAndRole(
    schoolUid: Long,
    personUid: Long,
    role: Int,
    clientId: Int
  ): List<SchoolMember> {
    // Starts empty and is returned as it is when nothing matches, so the result is never null.
    val _list = mutableListOf<SchoolMember>()
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    var _con : Connection? = null
    try {
      _con = _db.openConnection()
      // Applies the same outer sync filter as findByUidAsync to the three-way match. The line
      // breaks and spaces inside the string do not change the SQL.
      val _sql =
          "SELECT * FROM (\n\n        SELECT * FROM SchoolMember WHERE schoolMemberSchoolUid = ?\n        AND schoolMemberPersonUid = ?\n        AND schoolMemberRole = ?\n    \n) AS SchoolMember WHERE (( ? = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))"
      _stmtToClose = _con.prepareStatement(_sql)
      // Indexes 1 to 3 bind the inner select's school, person and role, and 4 to 6 all receive
      // clientId for the outer filter. Adding a placeholder to the inner query shifts every later
      // index.
      _stmtToClose.setLong(1, schoolUid)
      _stmtToClose.setLong(2, personUid)
      _stmtToClose.setInt(3, role)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _stmtToClose.setInt(6, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // Collects each row in the order the result set yields them. This query has no ORDER BY, so
      // that order is whatever the database returns.
      while(_resultSet.next()) {
        val _tmpResultSchoolMemberUid = _resultSet.getLong("schoolMemberUid")
        val _tmpResultSchoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        val _tmpResultSchoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        val _tmpResultSchoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        val _tmpResultSchoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        val _tmpResultSchoolMemberRole = _resultSet.getInt("schoolMemberRole")
        val _tmpResultSchoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        val _tmpResultSchoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        val _tmpResultSchoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        val _tmpResultSchoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        val _resultEntity = SchoolMember()
        _resultEntity.schoolMemberUid = _tmpResultSchoolMemberUid
        _resultEntity.schoolMemberPersonUid = _tmpResultSchoolMemberPersonUid
        _resultEntity.schoolMemberSchoolUid = _tmpResultSchoolMemberSchoolUid
        _resultEntity.schoolMemberJoinDate = _tmpResultSchoolMemberJoinDate
        _resultEntity.schoolMemberLeftDate = _tmpResultSchoolMemberLeftDate
        _resultEntity.schoolMemberRole = _tmpResultSchoolMemberRole
        _resultEntity.schoolMemberActive = _tmpResultSchoolMemberActive
        _resultEntity.schoolMemberLocalChangeSeqNum = _tmpResultSchoolMemberLocalChangeSeqNum
        _resultEntity.schoolMemberMasterChangeSeqNum = _tmpResultSchoolMemberMasterChangeSeqNum
        _resultEntity.schoolMemberLastChangedBy = _tmpResultSchoolMemberLastChangedBy
        _list.add(_resultEntity)
      }
    }
    catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    }
    finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _list
  }

  /**
   * Returns one page of active members of a school with a given role, each paired with its Person,
   * filtered by a name pattern and sorted by sortOrder. Not suspend; it runs blocking on the
   * caller's thread.
   */
  override fun findAllActiveMembersBySchoolAndRoleUid(
    schoolUid: Long,
    role: Int,
    sortOrder: Int,
    searchQuery: String,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<SchoolMemberWithPerson> {
    val _list = mutableListOf<SchoolMemberWithPerson>()
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    var _con : Connection? = null
    try {
      _con = _db.openConnection()
      // Members must be active, belong to the school and role, and join a Person whose active is
      // 1. That last condition also drops members with no matching Person, even though the join is
      // a LEFT JOIN. Under standard SQL, a NULL firstNames or lastName makes the concatenated name
      // NULL, so such people never match the LIKE. The outer filter ORs two sync checks: a row
      // passes when either its Person or its SchoolMember is newer than the client's tracked csn,
      // and with clientId 0 both sides are true. LIMIT and OFFSET apply after that filter.
      val _sql =
          "SELECT * FROM (\nSELECT SchoolMember.*, Person.* FROM SchoolMember\n        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n        AND SchoolMember.schoolMemberSchoolUid = ? \n        AND SchoolMember.schoolMemberRole = ?\n        AND CAST(Person.active AS INTEGER) = 1\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n            \n) AS SchoolMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?)) LIMIT ? OFFSET ?"
      _stmtToClose = _con.prepareStatement(_sql)
      _stmtToClose.setLong(1, schoolUid)
      _stmtToClose.setInt(2, role)
      // searchQuery reaches LIKE unchanged, so the caller must supply any wildcards. For example,
      // "%ann%" matches "Joanna Smith", while a pattern with no % or _ must equal the whole "first
      // last" string.
      _stmtToClose.setString(3, searchQuery)
      // sortOrder is bound twice because each CASE has its own placeholder. A value of 1 sorts by
      // first names ascending, 3 by last names ascending, 2 by first names descending and 4 by
      // last names descending. Any other value makes both keys '' so no name order is applied.
      // Example: with 4, the first key is '' for every row, and rows fall back to lastName
      // descending.
      _stmtToClose.setInt(4, sortOrder)
      _stmtToClose.setInt(5, sortOrder)
      // Indexes 6 to 8 feed the Person half of the outer filter and 9 to 11 the SchoolMember half;
      // all six carry clientId.
      _stmtToClose.setInt(6, clientId)
      _stmtToClose.setInt(7, clientId)
      _stmtToClose.setInt(8, clientId)
      _stmtToClose.setInt(9, clientId)
      _stmtToClose.setInt(10, clientId)
      _stmtToClose.setInt(11, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit binds at 12 and offset at 13. Example:
      // limit 20 with offset 40 returns rows 41 to 60 of the filtered, sorted result.
      _stmtToClose.setInt(12, limit)
      _stmtToClose.setInt(13, offset)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpResultSchoolMemberUid = _resultSet.getLong("schoolMemberUid")
        val _tmpResultSchoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        val _tmpResultSchoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        val _tmpResultSchoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        val _tmpResultSchoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        val _tmpResultSchoolMemberRole = _resultSet.getInt("schoolMemberRole")
        val _tmpResultSchoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        val _tmpResultSchoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        val _tmpResultSchoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        val _tmpResultSchoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        // Member columns are copied as in the other methods. The Person columns after them come
        // from the joined Person, so each read is followed by a null check.
        val _resultEntity = SchoolMemberWithPerson()
        _resultEntity.schoolMemberUid = _tmpResultSchoolMemberUid
        _resultEntity.schoolMemberPersonUid = _tmpResultSchoolMemberPersonUid
        _resultEntity.schoolMemberSchoolUid = _tmpResultSchoolMemberSchoolUid
        _resultEntity.schoolMemberJoinDate = _tmpResultSchoolMemberJoinDate
        _resultEntity.schoolMemberLeftDate = _tmpResultSchoolMemberLeftDate
        _resultEntity.schoolMemberRole = _tmpResultSchoolMemberRole
        _resultEntity.schoolMemberActive = _tmpResultSchoolMemberActive
        _resultEntity.schoolMemberLocalChangeSeqNum = _tmpResultSchoolMemberLocalChangeSeqNum
        _resultEntity.schoolMemberMasterChangeSeqNum = _tmpResultSchoolMemberMasterChangeSeqNum
        _resultEntity.schoolMemberLastChangedBy = _tmpResultSchoolMemberLastChangedBy
        // The joined Person is only attached when at least one of its columns is non-null
        var _entityHasField = false
        // wasNull reports only on the most recent get call, so each check must come directly after
        // its own read. A read inserted between them would make the check test the wrong column.
        val _tmpPersonUid = _resultSet.getLong("personUid")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpUsername = _resultSet.getString("username")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpFirstNames = _resultSet.getString("firstNames")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpLastName = _resultSet.getString("lastName")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpEmailAddr = _resultSet.getString("emailAddr")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPhoneNum = _resultSet.getString("phoneNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        // For gender, active, dateOfBirth and the other primitive columns, a NULL reads as 0 or
        // false, so the flag is the only way to tell an absent Person from real zero values.
        val _tmpGender = _resultSet.getInt("gender")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpActive = _resultSet.getBoolean("active")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpAdmin = _resultSet.getBoolean("admin")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonNotes = _resultSet.getString("personNotes")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpFatherName = _resultSet.getString("fatherName")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpFatherNumber = _resultSet.getString("fatherNumber")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpMotherName = _resultSet.getString("motherName")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpMotherNum = _resultSet.getString("motherNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonAddress = _resultSet.getString("personAddress")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonOrgId = _resultSet.getString("personOrgId")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        // When every Person column was NULL, person keeps whatever value the new entity started
        // with. Otherwise every value is copied, including zeros and nulls read from NULL columns.
        if(_entityHasField) {
          // A Person is created only if the entity has none, so an existing object would be filled
          // in place rather than replaced.
          if(_resultEntity.person == null) {
            _resultEntity.person = Person()
          }
          _resultEntity.person!!.personUid = _tmpPersonUid
          _resultEntity.person!!.username = _tmpUsername
          _resultEntity.person!!.firstNames = _tmpFirstNames
          _resultEntity.person!!.lastName = _tmpLastName
          _resultEntity.person!!.emailAddr = _tmpEmailAddr
          _resultEntity.person!!.phoneNum = _tmpPhoneNum
          _resultEntity.person!!.gender = _tmpGender
          _resultEntity.person!!.active = _tmpActive
          _resultEntity.person!!.admin = _tmpAdmin
          _resultEntity.person!!.personNotes = _tmpPersonNotes
          _resultEntity.person!!.fatherName = _tmpFatherName
          _resultEntity.person!!.fatherNumber = _tmpFatherNumber
          _resultEntity.person!!.motherName = _tmpMotherName
          _resultEntity.person!!.motherNum = _tmpMotherNum
          _resultEntity.person!!.dateOfBirth = _tmpDateOfBirth
          _resultEntity.person!!.personAddress = _tmpPersonAddress
          _resultEntity.person!!.personOrgId = _tmpPersonOrgId
          _resultEntity.person!!.personGroupUid = _tmpPersonGroupUid
          _resultEntity.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
          _resultEntity.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
          _resultEntity.person!!.personLastChangedBy = _tmpPersonLastChangedBy
        }
        // Each row is added whether or not a Person was attached to it.
        _list.add(_resultEntity)
      }
    }
    catch(e: SQLException) {
      // Same handling as the other methods: print, then rethrow as a RuntimeException carrying the
      // SQLException.
      e.printStackTrace()
      throw RuntimeException(e)
    }
    finally {
      // Closes in reverse order of opening, skipping anything that was never created.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _list
  }

  /**
   * Selects the same rows as findAllActiveMembersBySchoolAndRoleUid, but sorts only by first names
   * descending and has no paging, so every matching row comes back. It is declared suspend, yet it
   * calls the blocking JDBC methods directly.
   */
  override suspend  fun findAllTest(
    schoolUid: Long,
    role: Int,
    searchQuery: String,
    clientId: Int
  ): List<SchoolMemberWithPerson> {
    val _list = mutableListOf<SchoolMemberWithPerson>()
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    var _con : Connection? = null
    try {
      _con = _db.openConnection()
      // The inner filters and the two-sided outer sync filter match the paged query, so the same
      // rule applies: members without an active Person are excluded, and a NULL name part never
      // matches.
      val _sql =
          "SELECT * FROM (\nSELECT SchoolMember.*, Person.* FROM SchoolMember\n        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n        AND SchoolMember.schoolMemberSchoolUid = ? \n        AND SchoolMember.schoolMemberRole = ?\n        AND CAST(Person.active AS INTEGER) = 1\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n        ORDER BY Person.firstNames DESC\n) AS SchoolMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))"
      _stmtToClose = _con.prepareStatement(_sql)
      // Indexes 1 to 3 bind school, role and the LIKE pattern. Indexes 4 to 6 feed the Person half
      // of the outer filter and 7 to 9 the SchoolMember half, all with clientId.
      _stmtToClose.setLong(1, schoolUid)
      _stmtToClose.setInt(2, role)
      // The pattern is passed through unchanged, so wildcards are the caller's job, as in the
      // paged query.
      _stmtToClose.setString(3, searchQuery)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _stmtToClose.setInt(6, clientId)
      _stmtToClose.setInt(7, clientId)
      _stmtToClose.setInt(8, clientId)
      _stmtToClose.setInt(9, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpResultSchoolMemberUid = _resultSet.getLong("schoolMemberUid")
        val _tmpResultSchoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        val _tmpResultSchoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        val _tmpResultSchoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        val _tmpResultSchoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        val _tmpResultSchoolMemberRole = _resultSet.getInt("schoolMemberRole")
        val _tmpResultSchoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        val _tmpResultSchoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        val _tmpResultSchoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        val _tmpResultSchoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        val _resultEntity = SchoolMemberWithPerson()
        _resultEntity.schoolMemberUid = _tmpResultSchoolMemberUid
        _resultEntity.schoolMemberPersonUid = _tmpResultSchoolMemberPersonUid
        _resultEntity.schoolMemberSchoolUid = _tmpResultSchoolMemberSchoolUid
        _resultEntity.schoolMemberJoinDate = _tmpResultSchoolMemberJoinDate
        _resultEntity.schoolMemberLeftDate = _tmpResultSchoolMemberLeftDate
        _resultEntity.schoolMemberRole = _tmpResultSchoolMemberRole
        _resultEntity.schoolMemberActive = _tmpResultSchoolMemberActive
        _resultEntity.schoolMemberLocalChangeSeqNum = _tmpResultSchoolMemberLocalChangeSeqNum
        _resultEntity.schoolMemberMasterChangeSeqNum = _tmpResultSchoolMemberMasterChangeSeqNum
        _resultEntity.schoolMemberLastChangedBy = _tmpResultSchoolMemberLastChangedBy
        // The joined Person is only attached when at least one of its columns is non-null
        var _entityHasField = false
        // Each wasNull check must directly follow its own read, because it reports only on the
        // last get call.
        val _tmpPersonUid = _resultSet.getLong("personUid")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpUsername = _resultSet.getString("username")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpFirstNames = _resultSet.getString("firstNames")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpLastName = _resultSet.getString("lastName")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpEmailAddr = _resultSet.getString("emailAddr")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPhoneNum = _resultSet.getString("phoneNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpGender = _resultSet.getInt("gender")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpActive = _resultSet.getBoolean("active")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpAdmin = _resultSet.getBoolean("admin")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonNotes = _resultSet.getString("personNotes")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpFatherName = _resultSet.getString("fatherName")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpFatherNumber = _resultSet.getString("fatherNumber")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpMotherName = _resultSet.getString("motherName")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpMotherNum = _resultSet.getString("motherNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonAddress = _resultSet.getString("personAddress")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonOrgId = _resultSet.getString("personOrgId")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(!_resultSet.wasNull()) {
          _entityHasField = true
        }
        // As in the paged query, a Person is attached only when at least one of its columns was
        // non-NULL, and then every value is copied.
        if(_entityHasField) {
          if(_resultEntity.person == null) {
            _resultEntity.person = Person()
          }
          _resultEntity.person!!.personUid = _tmpPersonUid
          _resultEntity.person!!.username = _tmpUsername
          _resultEntity.person!!.firstNames = _tmpFirstNames
          _resultEntity.person!!.lastName = _tmpLastName
          _resultEntity.person!!.emailAddr = _tmpEmailAddr
          _resultEntity.person!!.phoneNum = _tmpPhoneNum
          _resultEntity.person!!.gender = _tmpGender
          _resultEntity.person!!.active = _tmpActive
          _resultEntity.person!!.admin = _tmpAdmin
          _resultEntity.person!!.personNotes = _tmpPersonNotes
          _resultEntity.person!!.fatherName = _tmpFatherName
          _resultEntity.person!!.fatherNumber = _tmpFatherNumber
          _resultEntity.person!!.motherName = _tmpMotherName
          _resultEntity.person!!.motherNum = _tmpMotherNum
          _resultEntity.person!!.dateOfBirth = _tmpDateOfBirth
          _resultEntity.person!!.personAddress = _tmpPersonAddress
          _resultEntity.person!!.personOrgId = _tmpPersonOrgId
          _resultEntity.person!!.personGroupUid = _tmpPersonGroupUid
          _resultEntity.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
          _resultEntity.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
          _resultEntity.person!!.personLastChangedBy = _tmpPersonLastChangedBy
        }
        _list.add(_resultEntity)
      }
    }
    catch(e: SQLException) {
      // Printed, then rethrown unchecked with the SQLException as its cause.
      e.printStackTrace()
      throw RuntimeException(e)
    }
    finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    // Empty when nothing matches. Rows keep the first-names-descending order the query asks for.
    return _list
  }
}
