/*
 * Reads and writes PersonParentJoin rows, each pairing a parent person uid with a minor person
 * uid, through plain JDBC connections opened from the DoorDatabase. Each query or update method
 * opens its own connection, prepares one statement, binds parameters by position, maps result
 * columns by name onto fresh entity objects, and closes the result set, statement and connection
 * in a finally block. insertAsync and updateAsync call handleTableChanged for PersonParentJoin
 * only after their statement has run without throwing, so observers of that table hear of every
 * successful write; reads never notify. In the query and update methods an SQLException is printed
 * and rethrown wrapped in a RuntimeException, so failures surface as unchecked exceptions rather
 * than empty results.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state beyond the database handle and the insert adapter, so every call is independent
 * and connections are never shared between calls.
 */
class PersonParentJoinDao_JdbcKt(public val _db: DoorDatabase) : PersonParentJoinDao() {
  /**
   * Builds the INSERT text and binds an entity's fourteen columns; insertAsync relies on it to run
   * the statement and hand back the row's uid.
   */
  val _insertAdapterPersonParentJoin_:
      EntityInsertionAdapter<com.mineza.lib.db.entities.PersonParentJoin> =
      object : EntityInsertionAdapter<com.mineza.lib.db.entities.PersonParentJoin>(_db.jdbcDbType) {
    // When jdbcDbType is 2, the first placeholder is wrapped in COALESCE with the
    // PersonParentJoin_ppjUid_seq sequence, and RETURNING ppjUid is appended if the caller wants
    // the id back. In every other case it is a plain list of fourteen placeholders with nothing
    // appended. The column order here must match the parameter indexes in
    // bindPreparedStmtToEntity.
    override fun makeSql(returnsId: Boolean): String = "INSERT INTO PersonParentJoin (ppjUid,\n" +
        "        ppjPcsn, ppjLcsn, ppjLcb, ppjLct, ppjParentPersonUid, ppjMinorPersonUid, ppjRelationship,\n" +
        "        ppjEmail, ppjPhone, ppjInactive, ppjStatus, ppjApprovalTiemstamp, ppjApprovalIpAddr)\n" +
        "    VALUES (${if(_db.jdbcDbType == 2) { "COALESCE(?,nextval('PersonParentJoin_ppjUid_seq'))" } else {"?"}}, ?, ?, ?, ?, ?, ?, ?, ?,\n" +
        "        ?, ?, ?, ?, ?)\n" +
        "\n" +
        "     ${if(_db.jdbcDbType == 2 && returnsId) { " RETURNING ppjUid " } else {""}} "

    // Parameter indexes follow the column list in makeSql one for one, so adding a column means
    // changing both places together.
    override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: com.mineza.lib.db.entities.PersonParentJoin) {
      // A uid of 0 is bound as SQL NULL rather than 0; with jdbcDbType 2 the COALESCE then draws
      // the next sequence value, so an entity with ppjUid 0 gets a new uid. Any other value is
      // inserted as the explicit key.
      if(entity.ppjUid == 0L)
      stmt.setObject(1, null)
  else
      stmt.setLong(1, entity.ppjUid)

      stmt.setLong(2, entity.ppjPcsn)

      stmt.setLong(3, entity.ppjLcsn)

      stmt.setInt(4, entity.ppjLcb)

      stmt.setLong(5, entity.ppjLct)

      stmt.setLong(6, entity.ppjParentPersonUid)

      stmt.setLong(7, entity.ppjMinorPersonUid)

      stmt.setInt(8, entity.ppjRelationship)

      // ppjEmail, ppjPhone and ppjApprovalIpAddr go through setString, so a null property is
      // stored as SQL NULL.
      stmt.setString(9, entity.ppjEmail)

      stmt.setString(10, entity.ppjPhone)

      stmt.setBoolean(11, entity.ppjInactive)

      stmt.setInt(12, entity.ppjStatus)

      stmt.setLong(13, entity.ppjApprovalTiemstamp)

      stmt.setString(14, entity.ppjApprovalIpAddr)

    }
  }

  /**
   * Returns whatever id insertAndReturnId reports for the inserted row; for an entity with ppjUid
   * 0 that is the new uid rather than 0.
   */
  public override suspend fun insertAsync(entity: PersonParentJoin): Long {
    val _retVal = _insertAdapterPersonParentJoin_.insertAndReturnId(entity, _db.openConnection())
        // Runs only if the insert did not throw, so a failed insert sends no change notification.
        _db.handleTableChanged(listOf("PersonParentJoin"))
        return _retVal
  }

  /**
   * Loads one link by its uid together with the Person row its ppjMinorPersonUid points to;
   * returns null when no PersonParentJoin has that uid.
   */
  public override suspend fun findByUidWithMinorAsync(uid: Long):
      PersonParentJoinWithMinorPerson? {
    var _result: PersonParentJoinWithMinorPerson? = null
    // These nullable holders record each resource as soon as it is opened, so the finally block
    // closes exactly what was opened even if a later step throws.
    var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
        val _con = _db.openConnection()
    _conToClose = _con
        // The LEFT JOIN keeps the link row when no Person matches, in which case every Person
        // column comes back NULL. Only the first row is read, which is enough because ppjUid is
        // used as the unique key.
        val _stmt = _con.prepareStatement("""
        SELECT PersonParentJoin.*, Person.*
          FROM PersonParentJoin
     LEFT JOIN Person ON Person.personUid = PersonParentJoin.ppjMinorPersonUid    
         WHERE PersonParentJoin.ppjUid = ?
    """)
    _stmtToClose = _stmt
    _stmt.setLong(1, uid)
    val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val _entity: com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson =
              com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson()
          // Columns are read by label. The PersonParentJoin columns all start with ppj and the
          // Person columns read below do not, so no label read here is ambiguous under the
          // combined SELECT *.
          val tmp_ppjUid = _resultSet.getLong("ppjUid")
          _entity.ppjUid = tmp_ppjUid
          val tmp_ppjPcsn = _resultSet.getLong("ppjPcsn")
          _entity.ppjPcsn = tmp_ppjPcsn
          val tmp_ppjLcsn = _resultSet.getLong("ppjLcsn")
          _entity.ppjLcsn = tmp_ppjLcsn
          val tmp_ppjLcb = _resultSet.getInt("ppjLcb")
          _entity.ppjLcb = tmp_ppjLcb
          val tmp_ppjLct = _resultSet.getLong("ppjLct")
          _entity.ppjLct = tmp_ppjLct
          val tmp_ppjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
          _entity.ppjParentPersonUid = tmp_ppjParentPersonUid
          val tmp_ppjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
          _entity.ppjMinorPersonUid = tmp_ppjMinorPersonUid
          val tmp_ppjRelationship = _resultSet.getInt("ppjRelationship")
          _entity.ppjRelationship = tmp_ppjRelationship
          val tmp_ppjEmail = _resultSet.getString("ppjEmail")
          _entity.ppjEmail = tmp_ppjEmail
          val tmp_ppjPhone = _resultSet.getString("ppjPhone")
          _entity.ppjPhone = tmp_ppjPhone
          val tmp_ppjInactive = _resultSet.getBoolean("ppjInactive")
          _entity.ppjInactive = tmp_ppjInactive
          val tmp_ppjStatus = _resultSet.getInt("ppjStatus")
          _entity.ppjStatus = tmp_ppjStatus
          val tmp_ppjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
          _entity.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
          val tmp_ppjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
          _entity.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
          // Counts the Person columns that were SQL NULL, so an unmatched join can be told apart
          // from a real person whose optional fields happen to be empty.
          var _minorPerson_nullFieldCount = 0
          // getLong, getInt and getBoolean return 0 or false for SQL NULL, so wasNull must be
          // checked right after each getter, before the next column is read, to see whether the
          // value was really NULL.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) {
            _minorPerson_nullFieldCount++
          }
          // All 26 Person columns null means the LEFT JOIN found no minor person
          if(_minorPerson_nullFieldCount < 26) {
            // Allocates the Person only when at least one column was non-null. For example, a link
            // whose minor uid matches no Person gives a count of 26 and leaves minorPerson unset,
            // while a matched person with only firstNames filled in gives a count of 24 and gets a
            // Person whose other primitive fields are 0 or false.
            if(_entity.minorPerson == null) {
              _entity.minorPerson = com.mineza.lib.db.entities.Person()
            }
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
          // Set only after the whole row has been mapped, so an exception partway through never
          // returns a half-filled entity.
          _result = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
      // Closes in reverse order of opening: result set, then statement, then connection.
      if(_resultSetToClose != null)
        _resultSetToClose.close()
      if(_stmtToClose != null)
        _stmtToClose.close()
      if(_conToClose != null)
        _conToClose.close()
    }
    return _result

  }

  /**
   * Returns every link for the minor, active or inactive, in the order the database yields them; a
   * minor with no links gives an empty list, never null.
   */
  public override suspend fun findByMinorPersonUid(minorPersonUid: Long): List<PersonParentJoin> {
    var _result = mutableListOf<com.mineza.lib.db.entities.PersonParentJoin>()
    var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
        val _con = _db.openConnection()
    _conToClose = _con
        val _stmt = _con.prepareStatement("""
        SELECT PersonParentJoin.*
          FROM PersonParentJoin
         WHERE ppjMinorPersonUid = ? 
    """)
    _stmtToClose = _stmt
    _stmt.setLong(1, minorPersonUid)
    val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Builds a new entity for each row, so the list holds no shared instances.
        while(_resultSet.next()) {
          val _entity: com.mineza.lib.db.entities.PersonParentJoin =
              com.mineza.lib.db.entities.PersonParentJoin()
          val tmp_ppjUid = _resultSet.getLong("ppjUid")
          _entity.ppjUid = tmp_ppjUid
          val tmp_ppjPcsn = _resultSet.getLong("ppjPcsn")
          _entity.ppjPcsn = tmp_ppjPcsn
          val tmp_ppjLcsn = _resultSet.getLong("ppjLcsn")
          _entity.ppjLcsn = tmp_ppjLcsn
          val tmp_ppjLcb = _resultSet.getInt("ppjLcb")
          _entity.ppjLcb = tmp_ppjLcb
          val tmp_ppjLct = _resultSet.getLong("ppjLct")
          _entity.ppjLct = tmp_ppjLct
          val tmp_ppjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
          _entity.ppjParentPersonUid = tmp_ppjParentPersonUid
          val tmp_ppjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
          _entity.ppjMinorPersonUid = tmp_ppjMinorPersonUid
          val tmp_ppjRelationship = _resultSet.getInt("ppjRelationship")
          _entity.ppjRelationship = tmp_ppjRelationship
          val tmp_ppjEmail = _resultSet.getString("ppjEmail")
          _entity.ppjEmail = tmp_ppjEmail
          val tmp_ppjPhone = _resultSet.getString("ppjPhone")
          _entity.ppjPhone = tmp_ppjPhone
          val tmp_ppjInactive = _resultSet.getBoolean("ppjInactive")
          _entity.ppjInactive = tmp_ppjInactive
          val tmp_ppjStatus = _resultSet.getInt("ppjStatus")
          _entity.ppjStatus = tmp_ppjStatus
          val tmp_ppjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
          _entity.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
          val tmp_ppjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
          _entity.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
          _result.add(_entity)
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
      if(_resultSetToClose != null)
        _resultSetToClose.close()
      if(_stmtToClose != null)
        _stmtToClose.close()
      if(_conToClose != null)
        _conToClose.close()
    }
    return _result

  }

  /**
   * Lists (parent, class) pairs in which the minor is enrolled in the class but the parent has no
   * active role-1003 enrolment there. A clazzUidFilter of 0 checks every class the minor is in;
   * any other value restricts the check to that one class.
   */
  public override suspend
      fun findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid: Long, clazzUidFilter: Long):
      List<ParentEnrolmentRequired> {
    var _result = mutableListOf<PersonParentJoinDao.ParentEnrolmentRequired>()
    var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
        val _con = _db.openConnection()
    _conToClose = _con
        // The join to ChildEnrolment is tied to PersonParentJoin only through the bound minor uid,
        // so every parent link of the minor is paired with every enrolment of the minor. For
        // example, links to parents 10 and 11, enrolments in classes 5 and 6, filter 0, and parent
        // 10 actively enrolled with role 1003 in class 5 give (10,6), (11,5) and (11,6). Two
        // enrolment rows for the minor in one class yield duplicate pairs. Links whose parent uid
        // is 0 are skipped.
        val _stmt = _con.prepareStatement("""
        SELECT PersonParentJoin.ppjParentPersonUid AS parentPersonUid,
               ChildEnrolment.clazzEnrolmentClazzUid AS clazzUid
          FROM PersonParentJoin
               JOIN ClazzEnrolment ChildEnrolment 
                    ON ChildEnrolment.clazzEnrolmentPersonUid = ?
                   AND (? = 0 OR ChildEnrolment.clazzEnrolmentClazzUid = ?)
         WHERE PersonParentJoin.ppjMinorPersonUid = ?
           AND PersonParentJoin.ppjParentPersonUid != 0
           AND NOT EXISTS(
               SELECT clazzEnrolmentUid 
                 FROM ClazzEnrolment
                WHERE ClazzEnrolment.clazzEnrolmentPersonUid = PersonParentJoin.ppjParentPersonUid
                  AND ClazzEnrolment.clazzEnrolmentClazzUid = ChildEnrolment.clazzEnrolmentClazzUid
                  AND ClazzEnrolment.clazzEnrolmentRole = 1003
                  AND CAST(ClazzEnrolment.clazzEnrolmentActive AS INTEGER) = 1)
    """)
    _stmtToClose = _stmt
    // Four placeholders are bound in text order: the minor uid for the join, the filter twice for
    // the zero test and the class match, then the minor uid again for the WHERE clause.
    _stmt.setLong(1, minorPersonUid)
    _stmt.setLong(2, clazzUidFilter)
    _stmt.setLong(3, clazzUidFilter)
    _stmt.setLong(4, minorPersonUid)
    val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Only the two aliased columns are read, so the aliases parentPersonUid and clazzUid in
        // the SQL must stay in step with these getters.
        while(_resultSet.next()) {
          val _entity: PersonParentJoinDao.ParentEnrolmentRequired =
              PersonParentJoinDao.ParentEnrolmentRequired()
          val tmp_parentPersonUid = _resultSet.getLong("parentPersonUid")
          _entity.parentPersonUid = tmp_parentPersonUid
          val tmp_clazzUid = _resultSet.getLong("clazzUid")
          _entity.clazzUid = tmp_clazzUid
          _result.add(_entity)
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
      if(_resultSetToClose != null)
        _resultSetToClose.close()
      if(_stmtToClose != null)
        _stmtToClose.close()
      if(_conToClose != null)
        _conToClose.close()
    }
    return _result

  }

  /**
   * True only when an active link exists between this exact minor and this exact user; inactive
   * links and links from other parents give false.
   */
  public override suspend fun isParentOf(userPersonUid: Long, minorPersonUid: Long): Boolean {
    var _result = false
    var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
        val _con = _db.openConnection()
    _conToClose = _con
        // EXISTS returns one row holding 0 or 1, and the CAST makes the inactive test work whether
        // the boolean column is stored as an integer or as a native boolean.
        val _stmt = _con.prepareStatement("""
        SELECT EXISTS(
               SELECT ppjUid
                 FROM PersonParentJoin
                WHERE ppjMinorPersonUid = ?
                      AND ppjParentPersonUid = ?
                      AND CAST(ppjInactive AS INTEGER) = 0)
    """)
    _stmtToClose = _stmt
    // Note the order: the minor uid binds first and the user uid second, the reverse of the
    // method's parameter list.
    _stmt.setLong(1, minorPersonUid)
    _stmt.setLong(2, userPersonUid)
    val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // If no row comes back, the result stays false.
        if(_resultSet.next()) {
          val _entity = _resultSet.getBoolean(1)
          _result = _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
      if(_resultSetToClose != null)
        _resultSetToClose.close()
      if(_stmtToClose != null)
        _stmtToClose.close()
      if(_conToClose != null)
        _conToClose.close()
    }
    return _result

  }

  /**
   * Overwrites every column except ppjUid on the row whose uid matches the entity's, so the caller
   * must pass a fully populated entity; any property left at its default replaces the stored
   * value.
   */
  public override suspend fun updateAsync(personParentJoin: PersonParentJoin) {
    var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("UPDATE PersonParentJoin SET ppjPcsn = ?, ppjLcsn = ?, ppjLcb = ?, ppjLct = ?, ppjParentPersonUid = ?, ppjMinorPersonUid = ?, ppjRelationship = ?, ppjEmail = ?, ppjPhone = ?, ppjInactive = ?, ppjStatus = ?, ppjApprovalTiemstamp = ?, ppjApprovalIpAddr = ? WHERE ppjUid = ?")
        _stmt.setLong(1, personParentJoin.ppjPcsn)
        _stmt.setLong(2, personParentJoin.ppjLcsn)
        _stmt.setInt(3, personParentJoin.ppjLcb)
        _stmt.setLong(4, personParentJoin.ppjLct)
        _stmt.setLong(5, personParentJoin.ppjParentPersonUid)
        _stmt.setLong(6, personParentJoin.ppjMinorPersonUid)
        _stmt.setInt(7, personParentJoin.ppjRelationship)
        _stmt.setString(8, personParentJoin.ppjEmail)
        _stmt.setString(9, personParentJoin.ppjPhone)
        _stmt.setBoolean(10, personParentJoin.ppjInactive)
        _stmt.setInt(11, personParentJoin.ppjStatus)
        _stmt.setLong(12, personParentJoin.ppjApprovalTiemstamp)
        _stmt.setString(13, personParentJoin.ppjApprovalIpAddr)
        // ppjUid binds last because it fills the WHERE placeholder after the thirteen SET columns.
        _stmt.setLong(14, personParentJoin.ppjUid)
        // The affected-row count is ignored, so an entity whose uid matches no row changes nothing
        // and raises no error.
        _stmt.executeUpdate()
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }finally {
      if(_stmt != null)
        _stmt.close()
      if(_con != null)
        _con.close()
    }
    // Runs after the finally block and only if no exception was rethrown, so the table is reported
    // as changed even when the update matched no row.
    _db.handleTableChanged(listOf("PersonParentJoin"))

  }
}
