/*
 * Reads learner group members together with their linked person over plain JDBC, for one learner
 * group and one content entry, and returns them as LearnerGroupMemberWithPerson objects. Both
 * methods run the same SQL and the same row mapping; the first adds LIMIT and OFFSET for paging,
 * while the second returns all matching rows. Each call opens its own connection from _db, binds
 * parameters by position, copies each row into a new entity and closes the result set, statement
 * and connection in a finally block. Apart from the database handle no state is held, so the
 * methods need no call order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds only the database handle; every query borrows a fresh connection from it and gives it back
 * before returning, so one instance can serve repeated calls.
 */
public class LearnerGroupMemberDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : LearnerGroupMemberDao_KtorHelperLocal() {
  /**
   * Returns one page of members whose group has a GroupLearningSession for contentEntryUid, sorted
   * by learnerGroupMemberRole ascending, or an empty list when nothing matches. A clientId of 0
   * turns off the change filter in the outer WHERE, so every joined row is eligible.
   */
  public override fun findLearnerGroupMembersByGroupIdAndEntry(
    learnerGroupUid: Long,
    contentEntryUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<LearnerGroupMemberWithPerson> {
    // Rows are appended in the order the query returns them; if no row matches, this empty list is
    // returned unchanged.
    val _result = mutableListOf<LearnerGroupMemberWithPerson >()
    // These stay null until each resource is created, so the finally block closes only what was
    // actually opened; a failure in openConnection leaves all three null.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // A failure here or anywhere below that surfaces as an SQLException is rethrown as a
      // RuntimeException by the catch block.
      val _con = _db.openConnection()
      _conToClose = _con
      // Outer filter, per row: keep it if clientId is 0, or if the person's local change number is
      // above the highest csn in Person_trk for this client and personUid among rows flagged rx
      // and the person was last changed by another client, or the same test on
      // LearnerGroupMember_trk. AND binds tighter than OR, so "? = 0" alone passes a row. Example:
      // clientId 5, highest tracked csn 12, personLocalChangeSeqNum 15, personLastChangedBy 3
      // gives a kept row; with personLastChangedBy 5 that branch fails. COALESCE makes a missing
      // track row count as 0.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\nSELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n    AND GroupLearningSession.groupLearningSessionContentUid = ? \n    ORDER BY learnerGroupMemberRole ASC\n    \n) AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Placeholders are bound by position, so this order must follow the question marks in the
      // SQL text exactly.
      _stmt.setLong(1, learnerGroupUid)
      _stmt.setLong(2, contentEntryUid)
      // The same clientId fills all six placeholders from 3 to 8: the two "= 0" switches, the two
      // track-table client matches and the two last-changed-by checks.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      // The SQL reads LIMIT ? OFFSET ?, so limit goes to slot 9 and offset to slot 10, the reverse
      // of the method's parameter order. For example, offset 20 with limit 10 returns rows 21 to
      // 30 of the sorted result.
      _stmt.setInt(9, limit)
      _stmt.setInt(10, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a new entity; the member columns come from the LearnerGroupMember side of
      // the join, which is always present.
      while(_resultSet.next()) {
        val _entity = LearnerGroupMemberWithPerson()
        _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
        _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
        _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
        _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
        _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
        _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
        _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
        _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
        // Counts how many of the 21 person columns read below came back SQL NULL. The count tells
        // a missing Person from the LEFT JOIN apart from a Person whose own fields hold zero,
        // false or null.
        var __person_nullCount = 0
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so wasNull must be
        // checked right after each read, before the next column is fetched.
        val tmpPerson_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        // Only attach a Person when the LEFT JOIN produced at least one non-null column
        if(!(__person_nullCount >= 21)) {
          // The Person is attached unless all 21 columns were NULL. A row with at least one
          // non-null person column gets a Person even when its other fields are empty.
          if(_entity.person == null) {
            _entity.person = Person()
          }
          _entity.person!!.personUid = tmpPerson_personUid
          _entity.person!!.username = tmpPerson_username
          _entity.person!!.firstNames = tmpPerson_firstNames
          _entity.person!!.lastName = tmpPerson_lastName
          _entity.person!!.emailAddr = tmpPerson_emailAddr
          _entity.person!!.phoneNum = tmpPerson_phoneNum
          _entity.person!!.gender = tmpPerson_gender
          _entity.person!!.active = tmpPerson_active
          _entity.person!!.admin = tmpPerson_admin
          _entity.person!!.personNotes = tmpPerson_personNotes
          _entity.person!!.fatherName = tmpPerson_fatherName
          _entity.person!!.fatherNumber = tmpPerson_fatherNumber
          _entity.person!!.motherName = tmpPerson_motherName
          _entity.person!!.motherNum = tmpPerson_motherNum
          _entity.person!!.dateOfBirth = tmpPerson_dateOfBirth
          _entity.person!!.personAddress = tmpPerson_personAddress
          _entity.person!!.personOrgId = tmpPerson_personOrgId
          _entity.person!!.personGroupUid = tmpPerson_personGroupUid
          _entity.person!!.personMasterChangeSeqNum = tmpPerson_personMasterChangeSeqNum
          _entity.person!!.personLocalChangeSeqNum = tmpPerson_personLocalChangeSeqNum
          _entity.person!!.personLastChangedBy = tmpPerson_personLastChangedBy
        }
        // The entity is added whether or not a Person was attached, so callers must handle a null
        // person.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and then wrapped in an unchecked RuntimeException, so callers
      // see a failure, never a partial list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening, result set, statement and then connection, on
      // both success and failure.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Reached only when no exception escaped, so the list holds every row that was read.
    return _result
  }

  /**
   * Same query and mapping as findLearnerGroupMembersByGroupIdAndEntry but without LIMIT and
   * OFFSET, so every matching row is loaded into memory at once.
   */
  public override fun findLearnerGroupMembersByGroupIdAndEntryList(
    learnerGroupUid: Long,
    contentEntryUid: Long,
    clientId: Int
  ): List<LearnerGroupMemberWithPerson> {
    val _result = mutableListOf<LearnerGroupMemberWithPerson >()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The SQL text matches the paged method up to the outer WHERE and stops before LIMIT, so it
      // has eight placeholders in total.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\nSELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n    AND GroupLearningSession.groupLearningSessionContentUid = ? \n    ORDER BY learnerGroupMemberRole ASC\n    \n) AS LearnerGroupMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR learnerGroupMemberCSN > COALESCE((SELECT \nMAX(csn) FROM LearnerGroupMember_trk  \nWHERE  clientId = ? \nAND epk = \nLearnerGroupMemberWithPerson.learnerGroupMemberUid \nAND rx), 0) \nAND learnerGroupMemberLCB != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, learnerGroupUid)
      _stmt.setLong(2, contentEntryUid)
      // Slots 3 to 8 again all take clientId. No limit or offset is bound because the statement
      // has no slots 9 or 10.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The member fields are copied directly, while person fields go through the NULL count below
      // to decide whether a Person is attached.
      while(_resultSet.next()) {
        val _entity = LearnerGroupMemberWithPerson()
        _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
        _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
        _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
        _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
        _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
        _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
        _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
        _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
        // As in the paged method, 21 person columns are tracked; the attach test below needs all
        // of them counted to decide correctly.
        var __person_nullCount = 0
        val tmpPerson_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        val tmpPerson_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          __person_nullCount++
        }
        // Only attach a Person when the LEFT JOIN produced at least one non-null column
        if(!(__person_nullCount >= 21)) {
          // Same rule as above: only a row whose 21 person columns are all NULL, meaning the LEFT
          // JOIN found no Person, leaves person null.
          if(_entity.person == null) {
            _entity.person = Person()
          }
          _entity.person!!.personUid = tmpPerson_personUid
          _entity.person!!.username = tmpPerson_username
          _entity.person!!.firstNames = tmpPerson_firstNames
          _entity.person!!.lastName = tmpPerson_lastName
          _entity.person!!.emailAddr = tmpPerson_emailAddr
          _entity.person!!.phoneNum = tmpPerson_phoneNum
          _entity.person!!.gender = tmpPerson_gender
          _entity.person!!.active = tmpPerson_active
          _entity.person!!.admin = tmpPerson_admin
          _entity.person!!.personNotes = tmpPerson_personNotes
          _entity.person!!.fatherName = tmpPerson_fatherName
          _entity.person!!.fatherNumber = tmpPerson_fatherNumber
          _entity.person!!.motherName = tmpPerson_motherName
          _entity.person!!.motherNum = tmpPerson_motherNum
          _entity.person!!.dateOfBirth = tmpPerson_dateOfBirth
          _entity.person!!.personAddress = tmpPerson_personAddress
          _entity.person!!.personOrgId = tmpPerson_personOrgId
          _entity.person!!.personGroupUid = tmpPerson_personGroupUid
          _entity.person!!.personMasterChangeSeqNum = tmpPerson_personMasterChangeSeqNum
          _entity.person!!.personLocalChangeSeqNum = tmpPerson_personLocalChangeSeqNum
          _entity.person!!.personLastChangedBy = tmpPerson_personLastChangedBy
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // As in the paged method, a database failure is printed and rethrown unchecked with the
      // SQLException as its cause.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Each handle is closed only if it was assigned, so a failure partway through still releases
      // whatever was already opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The full unpaged result, ordered by learnerGroupMemberRole ascending, or empty when the
    // group has no session for that content entry.
    return _result
  }
}
