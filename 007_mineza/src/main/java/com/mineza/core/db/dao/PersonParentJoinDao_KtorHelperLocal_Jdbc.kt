/*
 * Reads PersonParentJoin rows, on their own or with the left-joined minor Person, through JDBC
 * connections taken from _db, and filters them by per-client change tracking. Each method opens
 * its own connection, prepares a fixed SQL string, binds the lookup key first and clientId into
 * every later placeholder, maps rows column by column into entities, and closes result set,
 * statement and connection in finally. The filter keeps a row when clientId is 0, or when its
 * local change sequence number is above the highest csn in the matching _trk table for that client
 * and entity with rx set and its last-changed-by value differs from clientId. Nothing is kept
 * between calls except the _db reference.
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
 * Holds no state of its own besides _db, so each call is independent and needs no setup order.
 */
class PersonParentJoinDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : PersonParentJoinDao_KtorHelperLocal() {
  /**
   * Returns null when no row matches uid or when the tracking filter rejects the row.
   */
  override suspend fun findByUidWithMinorAsync(uid: Long, clientId: Int):
      PersonParentJoinWithMinorPerson? {
    var _result: PersonParentJoinWithMinorPerson? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // The connection is stored in _conToClose at once, so finally can close it even if
      // prepareStatement or a bind throws.
      val _con = _db.openConnection()
      _conToClose = _con
      // AND binds tighter than OR in SQL, so each half reads "? = 0 OR (seq > tracked AND
      // lastChangedBy != ?)" and the two halves are joined by OR. The row is returned if either
      // the Person or the PersonParentJoin side has changed for this client. Example: clientId 5,
      // ppjLcsn 12, highest tracked csn 10, ppjLcb 3 gives 12 > 10 and 3 != 5, so the row is kept.
      // With no tracking rows, COALESCE yields 0.
      val _stmt = _con.prepareStatement("""
          SELECT * FROM (
          
                  SELECT PersonParentJoin.*, Person.*
                    FROM PersonParentJoin
               LEFT JOIN Person ON Person.personUid = PersonParentJoin.ppjMinorPersonUid    
                   WHERE PersonParentJoin.ppjUid = ?
              
          ) AS PersonParentJoinWithMinorPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT 
          MAX(csn) FROM Person_trk  
          WHERE  clientId = ? 
          AND epk = 
          PersonParentJoinWithMinorPerson.personUid 
          AND rx), 0) 
          AND personLastChangedBy != ?) OR ( ? = 0 OR ppjLcsn > COALESCE((SELECT 
          MAX(csn) FROM PersonParentJoin_trk  
          WHERE  clientId = ? 
          AND epk = 
          PersonParentJoinWithMinorPerson.ppjUid 
          AND rx), 0) 
          AND ppjLcb != ?))
      """.trimIndent())
      _stmtToClose = _stmt
      // Placeholders are numbered from 1 and filled in the order they appear in the SQL, so the
      // bind order must match the SQL text.
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, uid)
      // These six binds fill, in order: the person-side zero check, Person_trk clientId,
      // personLastChangedBy, the join-side zero check, PersonParentJoin_trk clientId and ppjLcb.
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is mapped; any further rows are ignored.
      if(_resultSet.next()) {
        // The join columns are not null-checked, so a SQL NULL in a numeric or boolean column
        // arrives as 0 or false through JDBC's primitive getters.
        val _tmpPpjUid = _resultSet.getLong("ppjUid")
        val _tmpPpjPcsn = _resultSet.getLong("ppjPcsn")
        val _tmpPpjLcsn = _resultSet.getLong("ppjLcsn")
        val _tmpPpjLcb = _resultSet.getInt("ppjLcb")
        val _tmpPpjLct = _resultSet.getLong("ppjLct")
        val _tmpPpjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
        val _tmpPpjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
        val _tmpPpjRelationship = _resultSet.getInt("ppjRelationship")
        val _tmpPpjEmail = _resultSet.getString("ppjEmail")
        val _tmpPpjPhone = _resultSet.getString("ppjPhone")
        val _tmpPpjInactive = _resultSet.getBoolean("ppjInactive")
        val _tmpPpjStatus = _resultSet.getInt("ppjStatus")
        val _tmpPpjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
        val _tmpPpjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
        val _entity = PersonParentJoinWithMinorPerson()
        _entity.ppjUid = _tmpPpjUid
        _entity.ppjPcsn = _tmpPpjPcsn
        _entity.ppjLcsn = _tmpPpjLcsn
        _entity.ppjLcb = _tmpPpjLcb
        _entity.ppjLct = _tmpPpjLct
        _entity.ppjParentPersonUid = _tmpPpjParentPersonUid
        _entity.ppjMinorPersonUid = _tmpPpjMinorPersonUid
        _entity.ppjRelationship = _tmpPpjRelationship
        _entity.ppjEmail = _tmpPpjEmail
        _entity.ppjPhone = _tmpPpjPhone
        _entity.ppjInactive = _tmpPpjInactive
        _entity.ppjStatus = _tmpPpjStatus
        _entity.ppjApprovalTiemstamp = _tmpPpjApprovalTiemstamp
        _entity.ppjApprovalIpAddr = _tmpPpjApprovalIpAddr
        // Counts how many of the 26 Person columns read below were SQL NULL; all 26 null means the
        // left join found no Person.
        var _minorPerson_nullFieldCount = 0
        // wasNull reports only on the column read most recently, so each check must come straight
        // after its getter.
        val _tmpPersonUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpUsername = _resultSet.getString("username")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpFirstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpLastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpEmailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPhoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        // Primitive getters return 0 or false for NULL, so this count is the only way to tell a
        // missing Person from real zero values.
        val _tmpGender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpActive = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpAdmin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpFatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpFatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpMotherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpMotherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonGoldoziType = _resultSet.getInt("personGoldoziType")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonWeGroupUid = _resultSet.getLong("personWeGroupUid")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonCreatedBy = _resultSet.getLong("personCreatedBy")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonLct = _resultSet.getLong("personLct")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        val _tmpPersonCountry = _resultSet.getString("personCountry")
        if(_resultSet.wasNull()){
          ++_minorPerson_nullFieldCount
        }
        // The left-joined Person is only set when at least one of its columns is not null
        if(_minorPerson_nullFieldCount < 26) {
          // The entity was just constructed, so this creates the Person unless the entity's
          // constructor already supplies one.
          if(_entity.minorPerson == null) {
            _entity.minorPerson = Person()
          }
          // Fields whose column was NULL still get copied as null, 0 or false, since only the
          // all-null case is skipped.
          _entity.minorPerson!!.personUid = _tmpPersonUid
          _entity.minorPerson!!.username = _tmpUsername
          _entity.minorPerson!!.firstNames = _tmpFirstNames
          _entity.minorPerson!!.lastName = _tmpLastName
          _entity.minorPerson!!.emailAddr = _tmpEmailAddr
          _entity.minorPerson!!.phoneNum = _tmpPhoneNum
          _entity.minorPerson!!.gender = _tmpGender
          _entity.minorPerson!!.active = _tmpActive
          _entity.minorPerson!!.admin = _tmpAdmin
          _entity.minorPerson!!.personNotes = _tmpPersonNotes
          _entity.minorPerson!!.fatherName = _tmpFatherName
          _entity.minorPerson!!.fatherNumber = _tmpFatherNumber
          _entity.minorPerson!!.motherName = _tmpMotherName
          _entity.minorPerson!!.motherNum = _tmpMotherNum
          _entity.minorPerson!!.dateOfBirth = _tmpDateOfBirth
          _entity.minorPerson!!.personAddress = _tmpPersonAddress
          _entity.minorPerson!!.personOrgId = _tmpPersonOrgId
          _entity.minorPerson!!.personGroupUid = _tmpPersonGroupUid
          _entity.minorPerson!!.personGoldoziType = _tmpPersonGoldoziType
          _entity.minorPerson!!.personWeGroupUid = _tmpPersonWeGroupUid
          _entity.minorPerson!!.personCreatedBy = _tmpPersonCreatedBy
          _entity.minorPerson!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
          _entity.minorPerson!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
          _entity.minorPerson!!.personLastChangedBy = _tmpPersonLastChangedBy
          _entity.minorPerson!!.personLct = _tmpPersonLct
          _entity.minorPerson!!.personCountry = _tmpPersonCountry
        }
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closes in reverse order of opening; the safe calls skip any resource that was never
      // assigned because an earlier step failed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns an empty list rather than null when nothing matches or every row is filtered out.
   */
  override suspend fun findByMinorPersonUid(minorPersonUid: Long, clientId: Int):
      List<PersonParentJoin> {
    val _result = mutableListOf<PersonParentJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same tracking filter as above, but only for the join table: kept when clientId is 0, or
      // when ppjLcsn exceeds the client's highest tracked csn for that ppjUid and ppjLcb is not
      // clientId.
      val _stmt = _con.prepareStatement("""
          SELECT * FROM (
          
                  SELECT PersonParentJoin.*
                    FROM PersonParentJoin
                   WHERE ppjMinorPersonUid = ? 
              
          ) AS PersonParentJoin WHERE (( ? = 0 OR ppjLcsn > COALESCE((SELECT 
          MAX(csn) FROM PersonParentJoin_trk  
          WHERE  clientId = ? 
          AND epk = 
          PersonParentJoin.ppjUid 
          AND rx), 0) 
          AND ppjLcb != ?))
      """.trimIndent())
      _stmtToClose = _stmt
      var _stmtParamIndex = 1
      // The key fills the inner WHERE; the next three binds fill the zero check, the
      // PersonParentJoin_trk clientId and the ppjLcb comparison.
      _stmt.setLong(_stmtParamIndex++, minorPersonUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Unlike findByUidWithMinorAsync, every row is mapped and appended in the order the result
      // set returns them; the SQL has no ORDER BY.
      while(_resultSet.next()) {
        val _tmpPpjUid = _resultSet.getLong("ppjUid")
        val _tmpPpjPcsn = _resultSet.getLong("ppjPcsn")
        val _tmpPpjLcsn = _resultSet.getLong("ppjLcsn")
        val _tmpPpjLcb = _resultSet.getInt("ppjLcb")
        val _tmpPpjLct = _resultSet.getLong("ppjLct")
        val _tmpPpjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
        val _tmpPpjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
        val _tmpPpjRelationship = _resultSet.getInt("ppjRelationship")
        val _tmpPpjEmail = _resultSet.getString("ppjEmail")
        val _tmpPpjPhone = _resultSet.getString("ppjPhone")
        val _tmpPpjInactive = _resultSet.getBoolean("ppjInactive")
        val _tmpPpjStatus = _resultSet.getInt("ppjStatus")
        val _tmpPpjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
        val _tmpPpjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
        // Builds a plain PersonParentJoin, so no Person columns are read here.
        val _entity = PersonParentJoin()
        _entity.ppjUid = _tmpPpjUid
        _entity.ppjPcsn = _tmpPpjPcsn
        _entity.ppjLcsn = _tmpPpjLcsn
        _entity.ppjLcb = _tmpPpjLcb
        _entity.ppjLct = _tmpPpjLct
        _entity.ppjParentPersonUid = _tmpPpjParentPersonUid
        _entity.ppjMinorPersonUid = _tmpPpjMinorPersonUid
        _entity.ppjRelationship = _tmpPpjRelationship
        _entity.ppjEmail = _tmpPpjEmail
        _entity.ppjPhone = _tmpPpjPhone
        _entity.ppjInactive = _tmpPpjInactive
        _entity.ppjStatus = _tmpPpjStatus
        _entity.ppjApprovalTiemstamp = _tmpPpjApprovalTiemstamp
        _entity.ppjApprovalIpAddr = _tmpPpjApprovalIpAddr
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // The close order and null handling are the same as in findByUidWithMinorAsync.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
