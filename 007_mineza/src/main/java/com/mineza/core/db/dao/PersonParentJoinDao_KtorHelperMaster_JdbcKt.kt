/*
 * Reads parent–minor links from PersonParentJoin over JDBC for one client, keeping only rows that
 * the client's tracker tables show it has not yet received. Each method opens its own connection
 * from the DoorDatabase, binds the uid and the clientId into a filtered query, maps columns by
 * name onto entities, and closes the result set, statement and connection in finally.
 * findByUidWithMinorAsync also left-joins the minor's Person row and fills a nested Person only
 * when that join gave at least one non-null column. A clientId of 0 skips the change filter, so
 * every row matching the uid comes back.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Runs the abstract helper queries against connections from _db and holds no other state, so calls
 * do not depend on one another.
 */
class PersonParentJoinDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : PersonParentJoinDao_KtorHelperMaster() {
  /**
   * Returns the join whose ppjUid equals uid, with its minor Person, or null when no row passes
   * the filter.
   */
  override suspend fun findByUidWithMinorAsync(uid: Long, clientId: Int):
      PersonParentJoinWithMinorPerson? {
    // Stays null unless a row is read, which is what the caller gets for a missing or filtered-out
    // uid.
    var _result: PersonParentJoinWithMinorPerson? = null
    var _con_ : Connection? = null
    var _stmt_ : PreparedStatement? = null
    var _resultSet_ : ResultSet? = null
    try {
      _con_ = _db.openConnection()
      // The outer WHERE keeps a row if either branch holds. A branch holds when clientId is 0, or
      // when its change number is above the highest csn in the matching _trk table for this client
      // and entity with rx set (0 if none) and the row was last changed by another client. The
      // first branch checks Person and the second checks PersonParentJoin. Example: clientId 5,
      // ppjPcsn 12, tracked max 10 and ppjLcb 3 give 12 > 10 and 3 != 5, so the row is returned.
      // With ppjLcb 5, only the Person branch can keep the row.
      _stmt_ = _con_.prepareStatement("SELECT * FROM (\n\n        SELECT PersonParentJoin.*, Person.*\n          FROM PersonParentJoin\n     LEFT JOIN Person ON Person.personUid = PersonParentJoin.ppjMinorPersonUid    \n         WHERE PersonParentJoin.ppjUid = ?\n    \n) AS PersonParentJoinWithMinorPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonParentJoinWithMinorPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR ppjPcsn > COALESCE((SELECT \nMAX(csn) FROM PersonParentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nPersonParentJoinWithMinorPerson.ppjUid \nAND rx), 0) \nAND ppjLcb != ?))")
      // Placeholder 1 is the uid, and placeholders 2 to 7 all take clientId, in the order they
      // appear across both branches of the filter.
      _stmt_.setLong(1, uid)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      _stmt_.setInt(5, clientId)
      _stmt_.setInt(6, clientId)
      _stmt_.setInt(7, clientId)
      _resultSet_ = _stmt_.executeQuery()
      // Only the first row is mapped, and any further rows are ignored.
      if(_resultSet_.next()) {
        val _entity = PersonParentJoinWithMinorPerson()
        // Join columns are read without wasNull checks, so a SQL NULL in a numeric or boolean
        // column arrives as 0 or false.
        var tmp_ppjUid = _resultSet_.getLong("ppjUid")
        var tmp_ppjPcsn = _resultSet_.getLong("ppjPcsn")
        var tmp_ppjLcsn = _resultSet_.getLong("ppjLcsn")
        var tmp_ppjLcb = _resultSet_.getInt("ppjLcb")
        var tmp_ppjLct = _resultSet_.getLong("ppjLct")
        var tmp_ppjParentPersonUid = _resultSet_.getLong("ppjParentPersonUid")
        var tmp_ppjMinorPersonUid = _resultSet_.getLong("ppjMinorPersonUid")
        var tmp_ppjRelationship = _resultSet_.getInt("ppjRelationship")
        var tmp_ppjEmail = _resultSet_.getString("ppjEmail")
        var tmp_ppjPhone = _resultSet_.getString("ppjPhone")
        var tmp_ppjInactive = _resultSet_.getBoolean("ppjInactive")
        var tmp_ppjStatus = _resultSet_.getInt("ppjStatus")
        var tmp_ppjApprovalTiemstamp = _resultSet_.getLong("ppjApprovalTiemstamp")
        var tmp_ppjApprovalIpAddr = _resultSet_.getString("ppjApprovalIpAddr")
        _entity.ppjUid = tmp_ppjUid
        _entity.ppjPcsn = tmp_ppjPcsn
        _entity.ppjLcsn = tmp_ppjLcsn
        _entity.ppjLcb = tmp_ppjLcb
        _entity.ppjLct = tmp_ppjLct
        _entity.ppjParentPersonUid = tmp_ppjParentPersonUid
        _entity.ppjMinorPersonUid = tmp_ppjMinorPersonUid
        _entity.ppjRelationship = tmp_ppjRelationship
        _entity.ppjEmail = tmp_ppjEmail
        _entity.ppjPhone = tmp_ppjPhone
        _entity.ppjInactive = tmp_ppjInactive
        _entity.ppjStatus = tmp_ppjStatus
        _entity.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
        _entity.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
        // Counts how many of the 26 Person columns below are NULL. A LEFT JOIN that finds no
        // matching Person leaves all of them NULL.
        var _minorPerson_nullFieldCount = 0
        var tmp_personUid: Long
        // For primitive columns the JDBC getter yields 0 or false on NULL, so that value is kept
        // and only the counter records the NULL.
        tmp_personUid = _resultSet_.getLong("personUid")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_username: String?
        tmp_username = _resultSet_.getString("username")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_username = null
        }
        var tmp_firstNames: String?
        tmp_firstNames = _resultSet_.getString("firstNames")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_firstNames = null
        }
        var tmp_lastName: String?
        tmp_lastName = _resultSet_.getString("lastName")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_lastName = null
        }
        var tmp_emailAddr: String?
        tmp_emailAddr = _resultSet_.getString("emailAddr")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_emailAddr = null
        }
        var tmp_phoneNum: String?
        tmp_phoneNum = _resultSet_.getString("phoneNum")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_phoneNum = null
        }
        var tmp_gender: Int
        tmp_gender = _resultSet_.getInt("gender")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_active: Boolean
        tmp_active = _resultSet_.getBoolean("active")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_admin: Boolean
        tmp_admin = _resultSet_.getBoolean("admin")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personNotes: String?
        tmp_personNotes = _resultSet_.getString("personNotes")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_personNotes = null
        }
        var tmp_fatherName: String?
        tmp_fatherName = _resultSet_.getString("fatherName")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_fatherName = null
        }
        var tmp_fatherNumber: String?
        tmp_fatherNumber = _resultSet_.getString("fatherNumber")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_fatherNumber = null
        }
        var tmp_motherName: String?
        tmp_motherName = _resultSet_.getString("motherName")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_motherName = null
        }
        var tmp_motherNum: String?
        tmp_motherNum = _resultSet_.getString("motherNum")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_motherNum = null
        }
        var tmp_dateOfBirth: Long
        tmp_dateOfBirth = _resultSet_.getLong("dateOfBirth")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personAddress: String?
        tmp_personAddress = _resultSet_.getString("personAddress")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_personAddress = null
        }
        var tmp_personOrgId: String?
        tmp_personOrgId = _resultSet_.getString("personOrgId")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_personOrgId = null
        }
        var tmp_personGroupUid: Long
        tmp_personGroupUid = _resultSet_.getLong("personGroupUid")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personGoldoziType: Int
        tmp_personGoldoziType = _resultSet_.getInt("personGoldoziType")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personWeGroupUid: Long
        tmp_personWeGroupUid = _resultSet_.getLong("personWeGroupUid")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personCreatedBy: Long
        tmp_personCreatedBy = _resultSet_.getLong("personCreatedBy")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personMasterChangeSeqNum: Long
        tmp_personMasterChangeSeqNum = _resultSet_.getLong("personMasterChangeSeqNum")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personLocalChangeSeqNum: Long
        tmp_personLocalChangeSeqNum = _resultSet_.getLong("personLocalChangeSeqNum")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personLastChangedBy: Int
        tmp_personLastChangedBy = _resultSet_.getInt("personLastChangedBy")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personLct: Long
        tmp_personLct = _resultSet_.getLong("personLct")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
        }
        var tmp_personCountry: String?
        tmp_personCountry = _resultSet_.getString("personCountry")
        if(_resultSet_.wasNull()) {
          _minorPerson_nullFieldCount++
          tmp_personCountry = null
        }
        // Fewer than 26 NULLs means at least one Person column had a value, so a Person is created
        // if absent and then filled. When all 26 are NULL, minorPerson is left untouched. Example:
        // a join whose ppjMinorPersonUid matches no Person gives a count of 26 and no nested
        // Person.
        if(_minorPerson_nullFieldCount < 26) {
          if(_entity.minorPerson == null) {
            _entity.minorPerson = Person()
          }
          // The !! cannot fail here, because the check just above assigns minorPerson whenever it
          // was null.
          _entity.minorPerson!!.personUid = tmp_personUid
          _entity.minorPerson!!.username = tmp_username
          _entity.minorPerson!!.firstNames = tmp_firstNames
          _entity.minorPerson!!.lastName = tmp_lastName
          _entity.minorPerson!!.emailAddr = tmp_emailAddr
          _entity.minorPerson!!.phoneNum = tmp_phoneNum
          _entity.minorPerson!!.gender = tmp_gender
          _entity.minorPerson!!.active = tmp_active
          _entity.minorPerson!!.admin = tmp_admin
          _entity.minorPerson!!.personNotes = tmp_personNotes
          _entity.minorPerson!!.fatherName = tmp_fatherName
          _entity.minorPerson!!.fatherNumber = tmp_fatherNumber
          _entity.minorPerson!!.motherName = tmp_motherName
          _entity.minorPerson!!.motherNum = tmp_motherNum
          _entity.minorPerson!!.dateOfBirth = tmp_dateOfBirth
          _entity.minorPerson!!.personAddress = tmp_personAddress
          _entity.minorPerson!!.personOrgId = tmp_personOrgId
          _entity.minorPerson!!.personGroupUid = tmp_personGroupUid
          _entity.minorPerson!!.personGoldoziType = tmp_personGoldoziType
          _entity.minorPerson!!.personWeGroupUid = tmp_personWeGroupUid
          _entity.minorPerson!!.personCreatedBy = tmp_personCreatedBy
          _entity.minorPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
          _entity.minorPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
          _entity.minorPerson!!.personLastChangedBy = tmp_personLastChangedBy
          _entity.minorPerson!!.personLct = tmp_personLct
          _entity.minorPerson!!.personCountry = tmp_personCountry
        }
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    // The entity is returned after finally has run and holds plain copied field values, not the
    // ResultSet.
    return _result
  }

  /**
   * Returns every join whose ppjMinorPersonUid equals minorPersonUid and that passes the
   * PersonParentJoin branch of the change filter above. It returns an empty list when nothing
   * matches.
   */
  override suspend fun findByMinorPersonUid(minorPersonUid: Long, clientId: Int): List<PersonParentJoin> {
    var _stmt_cursor_ = 0
    val _result = mutableListOf<PersonParentJoin>()
    var _con_ : Connection? = null
    var _stmt_ : PreparedStatement? = null
    var _resultSet_ : ResultSet? = null
    try {
      _con_ = _db.openConnection()
      // Placeholder 1 is minorPersonUid. Placeholders 2 to 4 are clientId, used for the 0 check,
      // the tracker clientId and the last-changed-by comparison. With clientId 0, all rows for the
      // minor are returned.
      _stmt_ = _con_.prepareStatement("SELECT * FROM (\n\n        SELECT PersonParentJoin.*\n          FROM PersonParentJoin\n         WHERE ppjMinorPersonUid = ? \n    \n) AS PersonParentJoin WHERE (( ? = 0 OR ppjPcsn > COALESCE((SELECT \nMAX(csn) FROM PersonParentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nPersonParentJoin.ppjUid \nAND rx), 0) \nAND ppjLcb != ?))")
      _stmt_.setLong(1, minorPersonUid)
      _stmt_.setInt(2, clientId)
      _stmt_.setInt(3, clientId)
      _stmt_.setInt(4, clientId)
      // When no row matches, the loop below never runs and the caller gets the empty list, not
      // null.
      _resultSet_ = _stmt_.executeQuery()
      // Each row becomes a new PersonParentJoin appended in result-set order. The query has no
      // ORDER BY, so the order is whatever the database yields.
      while(_resultSet_.next()) {
        val _entity = PersonParentJoin()
        var tmp_ppjUid = _resultSet_.getLong("ppjUid")
        var tmp_ppjPcsn = _resultSet_.getLong("ppjPcsn")
        var tmp_ppjLcsn = _resultSet_.getLong("ppjLcsn")
        var tmp_ppjLcb = _resultSet_.getInt("ppjLcb")
        var tmp_ppjLct = _resultSet_.getLong("ppjLct")
        var tmp_ppjParentPersonUid = _resultSet_.getLong("ppjParentPersonUid")
        var tmp_ppjMinorPersonUid = _resultSet_.getLong("ppjMinorPersonUid")
        var tmp_ppjRelationship = _resultSet_.getInt("ppjRelationship")
        var tmp_ppjEmail = _resultSet_.getString("ppjEmail")
        var tmp_ppjPhone = _resultSet_.getString("ppjPhone")
        var tmp_ppjInactive = _resultSet_.getBoolean("ppjInactive")
        var tmp_ppjStatus = _resultSet_.getInt("ppjStatus")
        var tmp_ppjApprovalTiemstamp = _resultSet_.getLong("ppjApprovalTiemstamp")
        var tmp_ppjApprovalIpAddr = _resultSet_.getString("ppjApprovalIpAddr")
        _entity.ppjUid = tmp_ppjUid
        _entity.ppjPcsn = tmp_ppjPcsn
        _entity.ppjLcsn = tmp_ppjLcsn
        _entity.ppjLcb = tmp_ppjLcb
        _entity.ppjLct = tmp_ppjLct
        _entity.ppjParentPersonUid = tmp_ppjParentPersonUid
        _entity.ppjMinorPersonUid = tmp_ppjMinorPersonUid
        _entity.ppjRelationship = tmp_ppjRelationship
        _entity.ppjEmail = tmp_ppjEmail
        _entity.ppjPhone = tmp_ppjPhone
        _entity.ppjInactive = tmp_ppjInactive
        _entity.ppjStatus = tmp_ppjStatus
        _entity.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
        _entity.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
        _result.add(_entity)
        _stmt_cursor_++
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet_?.close()
      _stmt_?.close()
      _con_?.close()
    }
    // A new list is built on each call, so changes the caller makes to it do not affect later
    // calls.
    return _result
  }
}
