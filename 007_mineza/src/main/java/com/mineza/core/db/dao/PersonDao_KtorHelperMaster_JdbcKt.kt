/*
 * Reads Person rows, and types built on them, over plain JDBC, with each method running one SQL
 * query on a connection taken from _db. Every query wraps its real select in an outer filter keyed
 * on clientId. A clientId of 0 keeps every row of the inner select. Any other value keeps only
 * rows whose change sequence number is above the highest csn in the tracking table for that client
 * and row, and that the same client did not last change. Each call opens, uses and closes its own
 * connection, statement and result set, so calls share nothing but _db and may come in any order.
 * Queries that take a list of uids choose between a native JDBC array and
 * PreparedStatementArrayProxy by _db.jdbcArraySupported, and every SQLException is printed and
 * rethrown wrapped in RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import com.mineza.lib.db.entities.PersonWithPersonParentJoin
import java.sql.Connection
import java.sql.PreparedStatement

/**
 * Holds only the DoorDatabase handle passed in; no connection, statement or result set is kept
 * past the method that opened it, so an instance carries no per-call state between calls.
 */
public class PersonDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : PersonDao_KtorHelperMaster() {
  /**
   * Looks up the Person whose username matches and whose PersonAuth2 row, joined on personUid =
   * pauthUid, has pauthAuth equal to passwordHash, then applies the clientId filter. Returns null
   * when nothing matches or the filter drops the match. The body has no suspension point, so the
   * JDBC work blocks the calling thread until it is done.
   */
  public override suspend fun findByUsernameAndPasswordHash2(username: String, passwordHash: String, clientId: Int): Person? {
    // _result stays null unless a row is read, which is how "not found" reaches the caller.
    var _result: Person? = null
    // The three closeables are declared outside try as nullable vars so finally can close whatever
    // was opened before a failure and skip what was not.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      // Each call takes its own connection, which finally closes on both success and failure.
      _conToClose = _db.openConnection()
      // Because AND binds tighter than OR, the outer WHERE reads as (? = 0) OR (seq > last csn AND
      // lastChangedBy != ?). Take clientId 5, a Person_trk maximum csn of 10 for this personUid
      // and personLastChangedBy 3: a row with personMasterChangeSeqNum 12 passes. The same row
      // with seq 10 fails, and so does one with personLastChangedBy 5. If there is no tracking
      // row, COALESCE gives 0, so any positive seq passes.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "        SELECT Person.*\n" +
          "          FROM Person\n" +
          "               JOIN PersonAuth2\n" +
          "                    ON Person.personUid = PersonAuth2.pauthUid\n" +
          "         WHERE Person.username = ? \n" +
          "               AND PersonAuth2.pauthAuth = ?\n" +
          "    \n" +
          ") AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Person.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // Placeholders bind in text order: 1 and 2 fill the inner username and pauthAuth tests, and
      // 3 to 5 all take clientId for the zero test, the tracking lookup and the last-changed-by
      // test.
      _stmtToClose.setString(1, username)
      _stmtToClose.setString(2, passwordHash)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      // The result set is stored in _resultSetToClose straight away so finally closes it even if
      // reading a column throws.
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. If several persons share the username and hash, which one
      // comes back depends on the database's row order.
      if(_resultSet.next()) {
        // By JDBC rules getLong, getInt and getBoolean return 0 or false for SQL NULL, so those
        // entity fields never hold null, while getString keeps null.
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // Every column is read into a local before the entity exists. An unknown column label
        // makes the getter throw SQLException, which the catch below turns into RuntimeException.
        val _entity = Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        // The entity becomes the result only after all 26 Person fields are set.
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // Any JDBC failure, whether in connecting, preparing, binding or reading, is printed and
      // rethrown unchecked. Callers therefore see a RuntimeException with the SQLException as
      // cause rather than a null result.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening, and the safe calls skip anything not reached. If
      // openConnection threw, all three are still null and nothing is closed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Null means either no matching row or a match removed by the clientId filter, and the caller
    // cannot tell the two apart.
    return _result
  }

  /**
   * Matches on username alone, with no auth table, under the same clientId filter, and blocks the
   * caller since it is not a suspend function. A null username binds SQL NULL, and username = NULL
   * is never true in SQL, so the result is then null.
   */
  public override fun findByUsername(username: String?, clientId: Int): Person? {
    var _result: Person? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Unquoted SQL names are case-insensitive, so PERSON and Person name the same table. The
      // outer alias must stay Person because the tracking subquery reads Person.personUid from it.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT Person.* FROM PERSON Where Person.username = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Person.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // Index 1 is the username; 2 to 4 repeat clientId for the three places the outer filter uses
      // it.
      _stmtToClose.setString(1, username)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is used, so duplicate usernames return whichever row the database
      // yields first.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // Builds a plain Person, which carries none of the parent-join or account extras returned
        // by the other lookups.
        val _entity = Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing order and null-skipping match the other methods, so a failure at any step still
      // releases what was opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Fetches one Person by primary key under the clientId filter, and returns null when the uid is
   * absent or the row is filtered out. It has no suspension point, so the call blocks for the
   * whole query.
   */
  public override suspend fun findByUid(uid: Long, clientId: Int): Person? {
    var _result: Person? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner select narrows to at most one row by personUid before the outer filter runs. The
      // correlated subquery reads Person.personUid from the outer alias, so renaming the alias
      // means renaming it inside the tracking subquery too.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM PERSON WHERE Person.personUid = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Person.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // Index 1 takes the uid as a long; indexes 2 to 4 repeat clientId.
      _stmtToClose.setLong(1, uid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // personUid is the key, so at most one row can arrive and if is enough.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // The entity is new for each call, so callers may change it without affecting later
        // lookups.
        val _entity = Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // Wrapped rather than returned as null, so an unreachable database is not mistaken for a
      // missing person.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Loads the person as PersonWithAccount. Its three password fields are filled from literal NULL
   * columns the query adds, so they always come back null and only the Person fields carry stored
   * data.
   */
  public override suspend fun findPersonAccountByUid(uid: Long, clientId: Int): PersonWithAccount? {
    var _result: PersonWithAccount? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The outer alias here is PersonWithAccount, and the tracking subquery refers to
      // PersonWithAccount.personUid to match it. Changing one name without the other breaks the
      // correlated lookup.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = ?) AS PersonWithAccount WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "PersonWithAccount.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // Index 1 is the uid; 2 to 4 are clientId, the same binding as findByUid.
      _stmtToClose.setLong(1, uid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        // These read the added null literal columns by name, so their position in the select list
        // does not matter and each getString returns null.
        val tmp_currentPassword = _resultSet.getString("currentPassword")
        val tmp_newPassword = _resultSet.getString("newPassword")
        val tmp_confirmedPassword = _resultSet.getString("confirmedPassword")
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // Gets the same 26 Person columns as the other lookups, plus the three password fields
        // read above.
        val _entity = PersonWithAccount()
        _entity.currentPassword = tmp_currentPassword
        _entity.newPassword = tmp_newPassword
        _entity.confirmedPassword = tmp_confirmedPassword
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        // Only the first row is used; the uid key allows no more than one.
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns a one-time Person read by uid, blocking the caller, with the same inner select and
   * clientId filter as findByUid.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Person? {
    var _result: Person? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The only differences from findByUid are keyword case and an unqualified personUid, so both
      // return the same row for the same arguments.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * From Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Person.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // Index 1 is the uid; 2 to 4 are clientId for the zero test, the tracking lookup and the
      // last-changed-by test.
      _stmtToClose.setLong(1, uid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // No row means the uid is unknown or the filter removed it, and either way the result stays
      // null.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        val _entity = Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // The RuntimeException carries the SQLException as its cause, so the SQL state is still
      // reachable.
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Suspend form of the same uid lookup with the same query text as findByUidLive. It has no
   * suspension point of its own, so it runs to completion on the caller's thread.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Person? {
    var _result: Person? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The inner select gives at most one row, and the outer filter then keeps or drops it by
      // clientId.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Person.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // Index 1 is the uid as a long; indexes 2 to 4 repeat clientId.
      _stmtToClose.setLong(1, uid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // Mapping is field for field from the columns read above, with no conversion beyond the
        // JDBC getters.
        val _entity = Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes the result set, statement and connection even when mapping failed part way.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns one page of persons visible to the person leUid, built from Person alone plus a
   * self-join named LE for that person's admin flag. Rows are filtered by excluded uids, a name
   * pattern, three personGoldoziType switches, admin visibility and creator. They are then ordered
   * by sortOrder, passed through the clientId filter and cut by limit and offset.
   */
  public override fun findPersonsWithPermission(excludeSelected: List<Long>, sortOrder: Int,
      searchText: String?, filterLE: Int, filterProducer: Int, filterCustomer: Int, leUid: Long,
      offset: Int, limit: Int, clientId: Int): List<PersonWithDisplayDetails> {
    var i: Int
    // Rows are appended in the order the query returns them, so the list keeps the SQL ordering.
    // An empty list, never null, means no rows.
    val _result = ArrayList<PersonWithDisplayDetails>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // When the driver takes JDBC arrays, the SQL goes through _db.adjustQueryWithSelectInParam
      // and is prepared on the connection. Otherwise a PreparedStatementArrayProxy is built over
      // the same connection. The array bound later is chosen by the same check, so statement and
      // array always come from the same branch.
      _stmtToClose = if(_db.jdbcArraySupported) {
        // LE is a LEFT JOIN with no link to Person, so every candidate row carries the one row for
        // leUid, or NULLs if leUid matches nothing. Admin persons are then listed only when LE is
        // an admin, and non-admin viewers see only persons whose personCreatedBy is leUid. With no
        // LE row, LE.admin is NULL, leaving only non-admin persons created by leUid. GROUP BY
        // personUid keeps one row per person.
        _conToClose.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (\n" +
            "\n" +
            "         SELECT Person.* \n" +
            "         FROM Person\n" +
            "         LEFT JOIN Person AS LE ON LE.personUid = ?\n" +
            "         WHERE \n" +
            "        Person.personUid NOT IN (?)\n" +
            "        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n" +
            "        AND (? = 0 OR Person.personGoldoziType = 1)\n" +
            "        AND (? = 0 OR Person.personGoldoziType = 2)\n" +
            "        AND (? = 0 OR Person.personGoldoziType = 0)\n" +
            "        AND ( CAST(Person.admin AS INTEGER) = 0 OR CAST(LE.admin AS INTEGER) = 1) \n" +
            "        AND (Person.personCreatedBy = ? OR CAST(LE.admin AS INTEGER) = 1)\n" +
            "         GROUP BY Person.personUid\n" +
            "         ORDER BY CASE(?)\n" +
            "                WHEN 1 THEN Person.firstNames\n" +
            "                WHEN 3 THEN Person.lastName\n" +
            "                ELSE ''\n" +
            "            END ASC,\n" +
            "            CASE(?)\n" +
            "                WHEN 2 THEN Person.firstNames\n" +
            "                WHEN 4 THEN Person.lastName\n" +
            "                ELSE ''\n" +
            "            END DESC\n" +
            "    \n" +
            ") AS PersonWithDisplayDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Person_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "PersonWithDisplayDetails.personUid \n" +
            "AND rx), 0) \n" +
            "AND personLastChangedBy != ?)) LIMIT ? OFFSET ?"))
      } else {
        // The proxy receives the same SQL text, but without adjustQueryWithSelectInParam, and any
        // change to one copy of the query must be made to the other.
        PreparedStatementArrayProxy("SELECT * FROM (\n" +
            "\n" +
            "         SELECT Person.* \n" +
            "         FROM Person\n" +
            "         LEFT JOIN Person AS LE ON LE.personUid = ?\n" +
            "         WHERE \n" +
            "        Person.personUid NOT IN (?)\n" +
            "        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n" +
            "        AND (? = 0 OR Person.personGoldoziType = 1)\n" +
            "        AND (? = 0 OR Person.personGoldoziType = 2)\n" +
            "        AND (? = 0 OR Person.personGoldoziType = 0)\n" +
            "        AND ( CAST(Person.admin AS INTEGER) = 0 OR CAST(LE.admin AS INTEGER) = 1) \n" +
            "        AND (Person.personCreatedBy = ? OR CAST(LE.admin AS INTEGER) = 1)\n" +
            "         GROUP BY Person.personUid\n" +
            "         ORDER BY CASE(?)\n" +
            "                WHEN 1 THEN Person.firstNames\n" +
            "                WHEN 3 THEN Person.lastName\n" +
            "                ELSE ''\n" +
            "            END ASC,\n" +
            "            CASE(?)\n" +
            "                WHEN 2 THEN Person.firstNames\n" +
            "                WHEN 4 THEN Person.lastName\n" +
            "                ELSE ''\n" +
            "            END DESC\n" +
            "    \n" +
            ") AS PersonWithDisplayDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Person_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "PersonWithDisplayDetails.personUid \n" +
            "AND rx), 0) \n" +
            "AND personLastChangedBy != ?)) LIMIT ? OFFSET ?", _conToClose)
      }
      // leUid binds twice, at index 1 for the LE join and at index 7 for the personCreatedBy test.
      _stmtToClose.setLong(1, leUid)
      // excludeSelected is turned into a typed Long array and bound as one BIGINT array parameter
      // for the NOT IN (?) test.
      _stmtToClose.setArray(2, if(_db.jdbcArraySupported) {
        _conToClose.createArrayOf("BIGINT", excludeSelected.toTypedArray())
      } else {
        PreparedStatementArrayProxy.createArrayOf("BIGINT", excludeSelected.toTypedArray())
      })
      // searchText is the whole LIKE pattern against firstNames, a space and lastName; no
      // wildcards are added here. A null pattern makes LIKE yield NULL in SQL, so no row matches.
      _stmtToClose.setString(3, searchText)
      // A nonzero switch requires one personGoldoziType value: filterLE needs 1, filterProducer 2
      // and filterCustomer 0. Since the three tests are ANDed, two nonzero switches ask for two
      // values at once. For example, filterLE 1 with filterProducer 1 needs type 1 and type 2
      // together, and no row matches.
      _stmtToClose.setInt(4, filterLE)
      _stmtToClose.setInt(5, filterProducer)
      _stmtToClose.setInt(6, filterCustomer)
      _stmtToClose.setLong(7, leUid)
      // sortOrder binds to both CASEs. Value 1 sorts firstNames ascending, 3 lastName ascending, 2
      // firstNames descending and 4 lastName descending. With 2, the first CASE gives '' for every
      // row and the second decides. Any other value gives '' in both, leaving the order to the
      // database.
      _stmtToClose.setInt(8, sortOrder)
      _stmtToClose.setInt(9, sortOrder)
      // Indexes 10 to 12 take clientId for the outer filter.
      _stmtToClose.setInt(10, clientId)
      _stmtToClose.setInt(11, clientId)
      _stmtToClose.setInt(12, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit binds to 13 and offset to 14, even though
      // offset comes first among the method's parameters. With limit 20 and offset 40, rows 41 to
      // 60 of the filtered, sorted set are returned.
      _stmtToClose.setInt(13, limit)
      _stmtToClose.setInt(14, offset)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // Every row is mapped, and the loop ends when next() returns false.
      while(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // PersonWithDisplayDetails gets only the Person columns, since the query selects nothing
        // else for it.
        val _entity = PersonWithDisplayDetails()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Lists, without paging, every person that accountPersonUid reaches through an active
   * PersonGroupMember row whose group holds a ScopedGrant with sgPermissions AND 64 nonzero.
   * Persons tied to excludeClazz or excludeSchool at timestamp are removed, as are uids in
   * excludeSelected and names not matching searchText. The result is ordered by sortOrder and
   * passed through the clientId filter.
   */
  public override fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long,
      excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int,
      searchText: String?, clientId: Int): List<Person> {
    var i: Int
    // Filled in query order; an empty list means nothing was reachable or everything was filtered.
    val _result = ArrayList<Person>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The statement kind is chosen the same way as in findPersonsWithPermission, and the array
      // at index 8 follows the same check.
      _stmtToClose = if(_db.jdbcArraySupported) {
        // A grant reaches persons in four ways by sgTableId and sgEntityUid. Both equal to -2
        // reaches every person, and 9 reaches the person whose uid is sgEntityUid. 6 reaches
        // persons with an active ClazzEnrolment in clazz sgEntityUid, and 164 reaches active
        // SchoolMember rows of school sgEntityUid. A person reached through several grants or
        // memberships appears once, thanks to GROUP BY Person.personUid.
        _conToClose.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (\n" +
            "\n" +
            "         SELECT Person.* \n" +
            "           FROM PersonGroupMember \n" +
            "                \n" +
            "            JOIN ScopedGrant\n" +
            "                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
            "                    AND (ScopedGrant.sgPermissions &\n" +
            "                    " +
            "64\n" +
            "                    \n" +
            "                                                    ) > 0\n" +
            "            JOIN Person \n" +
            "                 ON \n" +
            "                ((ScopedGrant.sgTableId = -2\n" +
            "                    AND ScopedGrant.sgEntityUid = -2)\n" +
            "                 OR (ScopedGrant.sgTableId = 9\n" +
            "                    AND ScopedGrant.sgEntityUid = Person.personUid)\n" +
            "                 OR (ScopedGrant.sgTableId = 6       \n" +
            "                    AND Person.personUid IN (\n" +
            "                        SELECT DISTINCT clazzEnrolmentPersonUid\n" +
            "                          FROM ClazzEnrolment\n" +
            "                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid \n" +
            "                           AND ClazzEnrolment.clazzEnrolmentActive))\n" +
            "                 OR (ScopedGrant.sgTableId = 164\n" +
            "                    AND Person.personUid IN (\n" +
            "                        SELECT DISTINCT schoolMemberPersonUid\n" +
            "                          FROM SchoolMember\n" +
            "                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid\n" +
            "                           AND schoolMemberActive))\n" +
            "                           )\n" +
            "        \n" +
            "        \n" +
            "         WHERE PersonGroupMember.groupMemberPersonUid = ?\n" +
            "           AND PersonGroupMember.groupMemberActive \n" +
            "           AND (? = 0 OR ? NOT IN\n" +
            "                    (SELECT clazzEnrolmentClazzUid \n" +
            "                       FROM ClazzEnrolment \n" +
            "                      WHERE clazzEnrolmentPersonUid = Person.personUid \n" +
            "                            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n" +
            "                                AND ClazzEnrolment.clazzEnrolmentDateLeft\n" +
            "           AND ClazzEnrolment.clazzEnrolmentActive))\n" +
            "           AND (? = 0 OR ? NOT IN\n" +
            "                    (SELECT schoolMemberSchoolUid\n" +
            "                      FROM SchoolMember \n" +
            "                     WHERE schoolMemberPersonUid = Person.personUid \n" +
            "                       AND ? BETWEEN SchoolMember.schoolMemberJoinDate\n" +
            "                            AND SchoolMember.schoolMemberLeftDate )) \n" +
            "           AND (Person.personUid NOT IN (?))\n" +
            "           AND (? = '%' \n" +
            "               OR Person.firstNames || ' ' || Person.lastName LIKE ?)\n" +
            "      GROUP BY Person.personUid\n" +
            "      ORDER BY CASE(?)\n" +
            "               WHEN 1 THEN Person.firstNames\n" +
            "               WHEN 3 THEN Person.lastName\n" +
            "               ELSE ''\n" +
            "               END ASC,\n" +
            "               CASE(?)\n" +
            "               WHEN 2 THEN Person.firstNames\n" +
            "               WHEN 4 THEN Person.lastName\n" +
            "               ELSE ''\n" +
            "               END DESC\n" +
            "    \n" +
            ") AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Person_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "Person.personUid \n" +
            "AND rx), 0) \n" +
            "AND personLastChangedBy != ?))"))
      } else {
        // The same SQL text goes to the proxy, so both copies must be edited together.
        PreparedStatementArrayProxy("SELECT * FROM (\n" +
            "\n" +
            "         SELECT Person.* \n" +
            "           FROM PersonGroupMember \n" +
            "                \n" +
            "            JOIN ScopedGrant\n" +
            "                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
            "                    AND (ScopedGrant.sgPermissions &\n" +
            "                    " +
            "64\n" +
            "                    \n" +
            "                                                    ) > 0\n" +
            "            JOIN Person \n" +
            "                 ON \n" +
            "                ((ScopedGrant.sgTableId = -2\n" +
            "                    AND ScopedGrant.sgEntityUid = -2)\n" +
            "                 OR (ScopedGrant.sgTableId = 9\n" +
            "                    AND ScopedGrant.sgEntityUid = Person.personUid)\n" +
            "                 OR (ScopedGrant.sgTableId = 6       \n" +
            "                    AND Person.personUid IN (\n" +
            "                        SELECT DISTINCT clazzEnrolmentPersonUid\n" +
            "                          FROM ClazzEnrolment\n" +
            "                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid \n" +
            "                           AND ClazzEnrolment.clazzEnrolmentActive))\n" +
            "                 OR (ScopedGrant.sgTableId = 164\n" +
            "                    AND Person.personUid IN (\n" +
            "                        SELECT DISTINCT schoolMemberPersonUid\n" +
            "                          FROM SchoolMember\n" +
            "                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid\n" +
            "                           AND schoolMemberActive))\n" +
            "                           )\n" +
            "        \n" +
            "        \n" +
            "         WHERE PersonGroupMember.groupMemberPersonUid = ?\n" +
            "           AND PersonGroupMember.groupMemberActive \n" +
            "           AND (? = 0 OR ? NOT IN\n" +
            "                    (SELECT clazzEnrolmentClazzUid \n" +
            "                       FROM ClazzEnrolment \n" +
            "                      WHERE clazzEnrolmentPersonUid = Person.personUid \n" +
            "                            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n" +
            "                                AND ClazzEnrolment.clazzEnrolmentDateLeft\n" +
            "           AND ClazzEnrolment.clazzEnrolmentActive))\n" +
            "           AND (? = 0 OR ? NOT IN\n" +
            "                    (SELECT schoolMemberSchoolUid\n" +
            "                      FROM SchoolMember \n" +
            "                     WHERE schoolMemberPersonUid = Person.personUid \n" +
            "                       AND ? BETWEEN SchoolMember.schoolMemberJoinDate\n" +
            "                            AND SchoolMember.schoolMemberLeftDate )) \n" +
            "           AND (Person.personUid NOT IN (?))\n" +
            "           AND (? = '%' \n" +
            "               OR Person.firstNames || ' ' || Person.lastName LIKE ?)\n" +
            "      GROUP BY Person.personUid\n" +
            "      ORDER BY CASE(?)\n" +
            "               WHEN 1 THEN Person.firstNames\n" +
            "               WHEN 3 THEN Person.lastName\n" +
            "               ELSE ''\n" +
            "               END ASC,\n" +
            "               CASE(?)\n" +
            "               WHEN 2 THEN Person.firstNames\n" +
            "               WHEN 4 THEN Person.lastName\n" +
            "               ELSE ''\n" +
            "               END DESC\n" +
            "    \n" +
            ") AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
            "MAX(csn) FROM Person_trk  \n" +
            "WHERE  clientId = ? \n" +
            "AND epk = \n" +
            "Person.personUid \n" +
            "AND rx), 0) \n" +
            "AND personLastChangedBy != ?))", _conToClose)
      }
      // Index 1 is the account person whose PersonGroupMember rows start the search.
      _stmtToClose.setLong(1, accountPersonUid)
      // excludeClazz binds twice: index 2 for the zero test that turns the check off, and index 3
      // as the NOT IN value. With excludeClazz 42 and timestamp T, a person whose active enrolment
      // in clazz 42 has join and left dates around T is dropped. An enrolment that ended before T
      // does not exclude anyone.
      _stmtToClose.setLong(2, excludeClazz)
      _stmtToClose.setLong(3, excludeClazz)
      _stmtToClose.setLong(4, timestamp)
      // The same pattern applies to excludeSchool at indexes 5 and 6, with timestamp at 7. The
      // SchoolMember check compares only the dates and does not test schoolMemberActive.
      _stmtToClose.setLong(5, excludeSchool)
      _stmtToClose.setLong(6, excludeSchool)
      _stmtToClose.setLong(7, timestamp)
      // One BIGINT array of excluded uids, built by the factory that matches the statement kind
      // chosen above.
      _stmtToClose.setArray(8, if(_db.jdbcArraySupported) {
        _conToClose.createArrayOf("BIGINT", excludeSelected.toTypedArray())
      } else {
        PreparedStatementArrayProxy.createArrayOf("BIGINT", excludeSelected.toTypedArray())
      })
      // searchText fills both the '%' shortcut test and the LIKE pattern. Passing exactly '%'
      // skips the name match, and anything else is matched against firstNames, a space and
      // lastName.
      _stmtToClose.setString(9, searchText)
      _stmtToClose.setString(10, searchText)
      // Same sortOrder codes as findPersonsWithPermission: 1 and 3 sort ascending, 2 and 4
      // descending, and any other value leaves the order unset.
      _stmtToClose.setInt(11, sortOrder)
      _stmtToClose.setInt(12, sortOrder)
      // Indexes 13 to 15 are clientId. This query has no LIMIT, so the whole filtered list is
      // loaded into memory.
      _stmtToClose.setInt(13, clientId)
      _stmtToClose.setInt(14, clientId)
      _stmtToClose.setInt(15, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // Each row becomes a plain Person, and parallel grants do not yield duplicates because of
        // the GROUP BY.
        val _entity = Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns the person personUid together with, when one exists, the PersonParentJoin that names
   * that person as minor and activeUserPersonUid as parent. The person row comes back even without
   * such a link. In that case parentJoin is left as the entity's default.
   */
  public override fun findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long,
      clientId: Int): PersonWithPersonParentJoin? {
    var _result: PersonWithPersonParentJoin? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The LEFT JOIN picks at most one PersonParentJoin through the LIMIT 1 subquery, so several
      // links to the same parent still give one row. The outer filter ORs a clientId check on the
      // join, using PersonParentJoin_trk, ppjPcsn and ppjLcb, with the usual one on the person.
      // With a nonzero clientId and no join row, ppjPcsn is NULL and that branch cannot be true,
      // so the person branch decides.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (\n" +
          "\n" +
          "        SELECT Person.*, PersonParentJoin.* \n" +
          "          FROM Person\n" +
          "     LEFT JOIN PersonParentJoin on ppjUid = (\n" +
          "                SELECT ppjUid \n" +
          "                  FROM PersonParentJoin\n" +
          "                 WHERE ppjMinorPersonUid = ? \n" +
          "                       AND ppjParentPersonUid = ? \n" +
          "                LIMIT 1)     \n" +
          "         WHERE Person.personUid = ?\n" +
          "        \n" +
          ") AS PersonWithPersonParentJoin WHERE (( ? = 0 OR ppjPcsn > COALESCE((SELECT \n" +
          "MAX(csn) FROM PersonParentJoin_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "PersonWithPersonParentJoin.ppjUid \n" +
          "AND rx), 0) \n" +
          "AND ppjLcb != ?) OR ( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "PersonWithPersonParentJoin.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // personUid binds twice, at index 1 as the minor in the join subquery and at index 3 as the
      // person key, and index 2 is the parent. Indexes 4 to 9 all take clientId, three for each
      // branch of the outer filter.
      _stmtToClose.setLong(1, personUid)
      _stmtToClose.setLong(2, activeUserPersonUid)
      _stmtToClose.setLong(3, personUid)
      _stmtToClose.setInt(4, clientId)
      _stmtToClose.setInt(5, clientId)
      _stmtToClose.setInt(6, clientId)
      _stmtToClose.setInt(7, clientId)
      _stmtToClose.setInt(8, clientId)
      _stmtToClose.setInt(9, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // The person key allows at most one row, and the LIMIT 1 join cannot multiply it.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // Starts as a bare PersonWithPersonParentJoin; parentJoin is filled below only when a join
        // row exists.
        val _entity = PersonWithPersonParentJoin()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        // A LEFT JOIN miss sets every PersonParentJoin column to NULL. Because getLong, getInt and
        // getBoolean return 0 or false for NULL, wasNull after each read is what counts the NULLs.
        var _parentJoin_nullFieldCount = 0
        val tmp_ppjUid = _resultSet.getLong("ppjUid")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjPcsn = _resultSet.getLong("ppjPcsn")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjLcsn = _resultSet.getLong("ppjLcsn")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjLcb = _resultSet.getInt("ppjLcb")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjLct = _resultSet.getLong("ppjLct")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjRelationship = _resultSet.getInt("ppjRelationship")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjEmail = _resultSet.getString("ppjEmail")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjPhone = _resultSet.getString("ppjPhone")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjInactive = _resultSet.getBoolean("ppjInactive")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjStatus = _resultSet.getInt("ppjStatus")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        val tmp_ppjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount++
        if(_parentJoin_nullFieldCount < 14) {
          // Creates the child object only if the entity does not already carry one.
          if(_entity.parentJoin == null) {
            _entity.parentJoin = PersonParentJoin()
          }
          // The !! here is backed by the null check just above, so it cannot throw.
          _entity.parentJoin!!.ppjUid = tmp_ppjUid
          _entity.parentJoin!!.ppjPcsn = tmp_ppjPcsn
          _entity.parentJoin!!.ppjLcsn = tmp_ppjLcsn
          _entity.parentJoin!!.ppjLcb = tmp_ppjLcb
          _entity.parentJoin!!.ppjLct = tmp_ppjLct
          _entity.parentJoin!!.ppjParentPersonUid = tmp_ppjParentPersonUid
          _entity.parentJoin!!.ppjMinorPersonUid = tmp_ppjMinorPersonUid
          _entity.parentJoin!!.ppjRelationship = tmp_ppjRelationship
          _entity.parentJoin!!.ppjEmail = tmp_ppjEmail
          _entity.parentJoin!!.ppjPhone = tmp_ppjPhone
          _entity.parentJoin!!.ppjInactive = tmp_ppjInactive
          _entity.parentJoin!!.ppjStatus = tmp_ppjStatus
          _entity.parentJoin!!.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
          _entity.parentJoin!!.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
        }
        // The person is returned whether or not a parent join was attached.
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same single-uid Person lookup as findByUid, but it returns PersonWithDisplayDetails and blocks
   * instead of suspending.
   */
  public override fun findByUidWithDisplayDetailsOnlyLive(personUid: Long, clientId: Int):
      PersonWithDisplayDetails? {
    var _result: PersonWithDisplayDetails? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The outer alias is PersonWithDisplayDetails, and the tracking subquery reads
      // PersonWithDisplayDetails.personUid, so both names must change together.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT Person.* FROM Person WHERE Person.personUid = ?) AS PersonWithDisplayDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "PersonWithDisplayDetails.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // Index 1 is the uid; 2 to 4 repeat clientId.
      _stmtToClose.setLong(1, personUid)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      _stmtToClose.setInt(4, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // At most one row can match the key, and null is returned when none passes the filter.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        // Only Person columns are mapped, so any extra fields of PersonWithDisplayDetails keep
        // their defaults.
        val _entity = PersonWithDisplayDetails()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Loads the whole Person table through the clientId filter, with no ordering, paging or other
   * condition. A clientId of 0 returns every person; otherwise only rows the filter keeps are
   * returned.
   */
  public override fun getAllPerson(clientId: Int): List<Person> {
    var i: Int
    val _result = ArrayList<Person>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // With no ORDER BY, the list order is whatever the database returns.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Person) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n" +
          "MAX(csn) FROM Person_trk  \n" +
          "WHERE  clientId = ? \n" +
          "AND epk = \n" +
          "Person.personUid \n" +
          "AND rx), 0) \n" +
          "AND personLastChangedBy != ?))")
      // All three placeholders take clientId, and there is no other parameter.
      _stmtToClose.setInt(1, clientId)
      _stmtToClose.setInt(2, clientId)
      _stmtToClose.setInt(3, clientId)
      val _resultSet = _stmtToClose.executeQuery()
      _resultSetToClose = _resultSet
      // Every row passing the filter is mapped and added, so memory grows with the table size.
      while(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
        val _entity = Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns an empty list when the table is empty or every row is filtered out.
    return _result
  }
}
