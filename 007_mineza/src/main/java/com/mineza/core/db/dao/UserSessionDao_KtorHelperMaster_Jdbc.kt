/*
 * Reads UserSession rows, alone or joined with their Person, over JDBC from the DoorDatabase held
 * in _db, and maps each row column by column into entity objects. Every method follows one path:
 * open a connection, prepare SQL, bind parameters, walk the ResultSet into new entities, then
 * close the result set, statement and connection in finally. Each query wraps its core select in
 * an outer filter keyed on clientId. That filter compares a change sequence number against the
 * highest csn in a matching _trk table, so a clientId of 0 returns the core rows unfiltered. The
 * methods share no state besides _db and need no call order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet

/**
 * Overrides the abstract queries of UserSessionDao_KtorHelperMaster. Each call opens and closes
 * its own connection, so an instance keeps no connection or cursor between calls.
 */
class UserSessionDao_KtorHelperMaster_JdbcKt(val _db: DoorDatabase) : UserSessionDao_KtorHelperMaster() {
  /**
   * Returns every session whose usPersonUid equals personUid and that also passes the clientId
   * filter. When nothing matches, the result is an empty list, never null.
   */
  public override suspend fun findSessionsByPerson(personUid: Long, clientId: Int): List<UserSession> {
    // Filled row by row in result-set order. The SQL has no ORDER BY, so the order is whatever the
    // database returns.
    val _result = mutableListOf<UserSession>()
    // These three holders start null and are set right after each resource is obtained, so finally
    // closes only what was actually opened. If openConnection throws, all three stay null and
    // nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // SQL AND binds tighter than OR, so the outer clause reads "? = 0 OR (usPcsn > tracked max
      // AND usLcb != ?)". Take clientId 5, where the highest UserSession_trk csn for clientId 5,
      // this usUid and a true rx is 10. A row with usPcsn 12 and usLcb 3 is kept, a row with
      // usPcsn 10 is dropped, and a row with usLcb 5 is dropped. With no tracker rows, COALESCE
      // gives 0 and any usPcsn above 0 passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT UserSession.*\n          FROM UserSession\n         WHERE usPersonUid = ? \n    \n) AS UserSession WHERE (( ? = 0 OR usPcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))")
      _stmtToClose = _stmt
      // Parameter 1 is the person in the inner select. Parameters 2 to 4 all get clientId, used in
      // order for the "= 0" test, the tracker lookup and the usLcb comparison.
      _stmt.setLong(1, personUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // executeQuery runs the statement once, and the result set stays open until finally so the
      // loop can step through its rows.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so these reads do not depend on column positions in SELECT *.
      while(_resultSet.next()) {
        val _entity = UserSession()
        // No wasNull check is done in this method. A SQL NULL in a numeric column arrives as 0
        // from JDBC getLong or getInt, while a NULL usAuth stays null.
        val tmp_usUid = _resultSet.getLong("usUid")
        _entity.usUid = tmp_usUid
        val tmp_usPcsn = _resultSet.getLong("usPcsn")
        _entity.usPcsn = tmp_usPcsn
        val tmp_usLcsn = _resultSet.getLong("usLcsn")
        _entity.usLcsn = tmp_usLcsn
        val tmp_usLcb = _resultSet.getInt("usLcb")
        _entity.usLcb = tmp_usLcb
        val tmp_usLct = _resultSet.getLong("usLct")
        _entity.usLct = tmp_usLct
        val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
        _entity.usPersonUid = tmp_usPersonUid
        val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
        _entity.usClientNodeId = tmp_usClientNodeId
        val tmp_usStartTime = _resultSet.getLong("usStartTime")
        _entity.usStartTime = tmp_usStartTime
        val tmp_usEndTime = _resultSet.getLong("usEndTime")
        _entity.usEndTime = tmp_usEndTime
        val tmp_usStatus = _resultSet.getInt("usStatus")
        _entity.usStatus = tmp_usStatus
        val tmp_usReason = _resultSet.getInt("usReason")
        _entity.usReason = tmp_usReason
        var tmp_usAuth: kotlin.String? = null
        tmp_usAuth = _resultSet.getString("usAuth") 
        _entity.usAuth = tmp_usAuth
        val tmp_usSessionType = _resultSet.getInt("usSessionType")
        _entity.usSessionType = tmp_usSessionType
        // Every row gets a fresh UserSession, and nothing is reused across iterations.
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      // Only SQLException is caught. It is printed to standard error and rethrown wrapped in
      // RuntimeException, while other exceptions pass through unchanged; finally still runs in
      // both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The entities hold plain values read from the result set, so they stay usable after finally
    // has closed it.
    return _result
  }

  /**
   * Returns sessions joined with their Person for this node with usStatus 1, kept when either side
   * passes the clientId filter. It is a plain blocking call, unlike the suspend
   * findAllLocalSessionsAsync, which runs the same SQL.
   */
  public override fun findAllLocalSessionsLive(clientId: Int): List<UserSessionAndPerson> {
    val _result = mutableListOf<UserSessionAndPerson>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select keeps sessions whose usClientNodeId equals nodeClientId from one SyncNode
      // row, or 0 when SyncNode is empty, and whose usStatus is 1. The outer clause ORs two
      // groups, so a row is kept when its Person passes the Person_trk check or its session passes
      // the UserSession_trk check. With clientId 0, both groups are true and every inner row is
      // returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT UserSession.*, Person.*\n              FROM UserSession\n                   JOIN Person ON UserSession.usPersonUid = Person.personUid\n             WHERE UserSession.usClientNodeId = (\n                   SELECT COALESCE(\n                          (SELECT nodeClientId \n                            FROM SyncNode\n                           LIMIT 1), 0))\n               AND UserSession.usStatus = 1        \n            \n) AS UserSessionAndPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR usPcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.usUid \nAND rx), 0) \nAND usLcb != ?))")
      _stmtToClose = _stmt
      // All six placeholders take clientId. Placeholders 1 to 3 belong to the Person group and 4
      // to 6 to the UserSession group, each as "= 0" test, tracker lookup and last-changed-by
      // comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // A new wrapper is made per row, and its person and userSession stay null unless the
        // matching guard below fills them.
        val _entity = UserSessionAndPerson()
        // Counts how many of the Person columns read below came back as SQL NULL.
        var _person_nullFieldCount: Int = 0
        run {
          // wasNull reports only on the most recent getX call, so each check must directly follow
          // its own read. Putting another read between a get and its check would count the wrong
          // column.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_username: kotlin.String? = null
          tmp_username = _resultSet.getString("username") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_firstNames: kotlin.String? = null
          tmp_firstNames = _resultSet.getString("firstNames") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_lastName: kotlin.String? = null
          tmp_lastName = _resultSet.getString("lastName") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_emailAddr: kotlin.String? = null
          tmp_emailAddr = _resultSet.getString("emailAddr") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_phoneNum: kotlin.String? = null
          tmp_phoneNum = _resultSet.getString("phoneNum") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          // For a NULL numeric or boolean column, JDBC returns 0 or false, so the value alone
          // cannot show NULL; the wasNull count is what tells them apart.
          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personNotes: kotlin.String? = null
          tmp_personNotes = _resultSet.getString("personNotes") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_fatherName: kotlin.String? = null
          tmp_fatherName = _resultSet.getString("fatherName") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_fatherNumber: kotlin.String? = null
          tmp_fatherNumber = _resultSet.getString("fatherNumber") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_motherName: kotlin.String? = null
          tmp_motherName = _resultSet.getString("motherName") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_motherNum: kotlin.String? = null
          tmp_motherNum = _resultSet.getString("motherNum") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personAddress: kotlin.String? = null
          tmp_personAddress = _resultSet.getString("personAddress") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personOrgId: kotlin.String? = null
          tmp_personOrgId = _resultSet.getString("personOrgId") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personCountry: kotlin.String? = null
          tmp_personCountry = _resultSet.getString("personCountry") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          // Only build the Person when at least one of its columns is non-null
          if(_person_nullFieldCount < 26) {
            // The 26 in the guard above equals the number of Person columns read and checked, so
            // person stays null only if all 26 were NULL. Adding or removing a Person column means
            // changing that literal too. The null test keeps an existing Person object instead of
            // replacing it.
            if(_entity.person == null) { _entity.person = Person() }
            // Values are copied even when some of them were NULL, so a partly NULL row yields a
            // Person with 0, false or null in those fields.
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
        }
        // Uses the same null counting as for Person, over the 13 UserSession columns.
        var _userSession_nullFieldCount: Int = 0
        run {
          val tmp_usUid = _resultSet.getLong("usUid")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usPcsn = _resultSet.getLong("usPcsn")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usLcsn = _resultSet.getLong("usLcsn")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usLcb = _resultSet.getInt("usLcb")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usLct = _resultSet.getLong("usLct")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usStartTime = _resultSet.getLong("usStartTime")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usEndTime = _resultSet.getLong("usEndTime")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usStatus = _resultSet.getInt("usStatus")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usReason = _resultSet.getInt("usReason")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          var tmp_usAuth: kotlin.String? = null
          tmp_usAuth = _resultSet.getString("usAuth") 
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usSessionType = _resultSet.getInt("usSessionType")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          // Only build the UserSession when at least one of its columns is non-null
          if(_userSession_nullFieldCount < 13) {
            // The 13 in the guard above matches the UserSession columns read, so userSession stays
            // null only when all 13 are NULL. That literal must change together with the column
            // list.
            if(_entity.userSession == null) { _entity.userSession = UserSession() }
            _entity.userSession!!.usUid = tmp_usUid
            _entity.userSession!!.usPcsn = tmp_usPcsn
            _entity.userSession!!.usLcsn = tmp_usLcsn
            _entity.userSession!!.usLcb = tmp_usLcb
            _entity.userSession!!.usLct = tmp_usLct
            _entity.userSession!!.usPersonUid = tmp_usPersonUid
            _entity.userSession!!.usClientNodeId = tmp_usClientNodeId
            _entity.userSession!!.usStartTime = tmp_usStartTime
            _entity.userSession!!.usEndTime = tmp_usEndTime
            _entity.userSession!!.usStatus = tmp_usStatus
            _entity.userSession!!.usReason = tmp_usReason
            _entity.userSession!!.usAuth = tmp_usAuth
            _entity.userSession!!.usSessionType = tmp_usSessionType
          }
        }
        // The wrapper is added even if both guards left person and userSession null.
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      // Handled the same way as in findSessionsByPerson: the exception is printed and wrapped in
      // RuntimeException, and finally closes the resources.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in the same reverse order. If executeQuery failed, the result-set holder is still
      // null and only the statement and connection are closed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Runs the same SQL, bindings and row mapping as findAllLocalSessionsLive, but as a suspend
   * function. The two copies are independent, so a change to either query or mapping has to be
   * made in both.
   */
  public override suspend fun findAllLocalSessionsAsync(clientId: Int): List<UserSessionAndPerson> {
    val _result = mutableListOf<UserSessionAndPerson>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Uses the same inner select and the same ORed Person and UserSession tracker filter as
      // findAllLocalSessionsLive. For clientId 0, every session of this node with usStatus 1 is
      // returned along with its Person.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT UserSession.*, Person.*\n              FROM UserSession\n                   JOIN Person ON UserSession.usPersonUid = Person.personUid\n             WHERE UserSession.usClientNodeId = (\n                   SELECT COALESCE(\n                          (SELECT nodeClientId \n                            FROM SyncNode\n                           LIMIT 1), 0))\n               AND UserSession.usStatus = 1        \n            \n) AS UserSessionAndPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR usPcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.usUid \nAND rx), 0) \nAND usLcb != ?))")
      _stmtToClose = _stmt
      // Binds clientId six times in the same order as the Live variant: the Person group first,
      // then the UserSession group.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = UserSessionAndPerson()
        // Counts NULLs among the 26 Person columns, the same way and with the same threshold as in
        // findAllLocalSessionsLive.
        var _person_nullFieldCount: Int = 0
        run {
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_username: kotlin.String? = null
          tmp_username = _resultSet.getString("username") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_firstNames: kotlin.String? = null
          tmp_firstNames = _resultSet.getString("firstNames") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_lastName: kotlin.String? = null
          tmp_lastName = _resultSet.getString("lastName") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_emailAddr: kotlin.String? = null
          tmp_emailAddr = _resultSet.getString("emailAddr") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_phoneNum: kotlin.String? = null
          tmp_phoneNum = _resultSet.getString("phoneNum") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personNotes: kotlin.String? = null
          tmp_personNotes = _resultSet.getString("personNotes") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_fatherName: kotlin.String? = null
          tmp_fatherName = _resultSet.getString("fatherName") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_fatherNumber: kotlin.String? = null
          tmp_fatherNumber = _resultSet.getString("fatherNumber") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_motherName: kotlin.String? = null
          tmp_motherName = _resultSet.getString("motherName") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_motherNum: kotlin.String? = null
          tmp_motherNum = _resultSet.getString("motherNum") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personAddress: kotlin.String? = null
          tmp_personAddress = _resultSet.getString("personAddress") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personOrgId: kotlin.String? = null
          tmp_personOrgId = _resultSet.getString("personOrgId") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          var tmp_personCountry: kotlin.String? = null
          tmp_personCountry = _resultSet.getString("personCountry") 
          if(_resultSet.wasNull()) { _person_nullFieldCount++ }
          // Only build the Person when at least one of its columns is non-null
          if(_person_nullFieldCount < 26) {
            // Reached only when fewer than all 26 Person columns were NULL. Fields that were NULL
            // carry the JDBC defaults 0, false or null.
            if(_entity.person == null) { _entity.person = Person() }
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
        }
        // Counts NULLs among the 13 UserSession columns under the same threshold rule.
        var _userSession_nullFieldCount: Int = 0
        run {
          val tmp_usUid = _resultSet.getLong("usUid")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usPcsn = _resultSet.getLong("usPcsn")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usLcsn = _resultSet.getLong("usLcsn")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usLcb = _resultSet.getInt("usLcb")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usLct = _resultSet.getLong("usLct")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usStartTime = _resultSet.getLong("usStartTime")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usEndTime = _resultSet.getLong("usEndTime")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usStatus = _resultSet.getInt("usStatus")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usReason = _resultSet.getInt("usReason")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          var tmp_usAuth: kotlin.String? = null
          tmp_usAuth = _resultSet.getString("usAuth") 
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          val tmp_usSessionType = _resultSet.getInt("usSessionType")
          if(_resultSet.wasNull()) { _userSession_nullFieldCount++ }
          // Only build the UserSession when at least one of its columns is non-null
          if(_userSession_nullFieldCount < 13) {
            // Reached only when at least one of the 13 session columns held a value, and it reuses
            // any UserSession already on the wrapper.
            if(_entity.userSession == null) { _entity.userSession = UserSession() }
            _entity.userSession!!.usUid = tmp_usUid
            _entity.userSession!!.usPcsn = tmp_usPcsn
            _entity.userSession!!.usLcsn = tmp_usLcsn
            _entity.userSession!!.usLcb = tmp_usLcb
            _entity.userSession!!.usLct = tmp_usLct
            _entity.userSession!!.usPersonUid = tmp_usPersonUid
            _entity.userSession!!.usClientNodeId = tmp_usClientNodeId
            _entity.userSession!!.usStartTime = tmp_usStartTime
            _entity.userSession!!.usEndTime = tmp_usEndTime
            _entity.userSession!!.usStatus = tmp_usStatus
            _entity.userSession!!.usReason = tmp_usReason
            _entity.userSession!!.usAuth = tmp_usAuth
            _entity.userSession!!.usSessionType = tmp_usSessionType
          }
        }
        // Added whether or not either part was built.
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
    // An empty list comes back when no row passes the filter.
    return _result
  }

  /**
   * Returns the session whose usUid equals sessionUid if it also passes the clientId filter, and
   * null otherwise.
   */
  public override fun findByUidLive(sessionUid: Long, clientId: Int): UserSession? {
    var _result: UserSession? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT 1 sits inside the subquery, so the tracker filter runs after the single row is
      // picked. For clientId 5, a matching session whose usLcb is 5 yields null rather than some
      // other row.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT UserSession.*\n          FROM UserSession\n         WHERE UserSession.usUid = ?\n         LIMIT 1\n    \n) AS UserSession WHERE (( ? = 0 OR usPcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))")
      _stmtToClose = _stmt
      // Parameter 1 is sessionUid, and 2 to 4 are clientId, bound as in findSessionsByPerson.
      _stmt.setLong(1, sessionUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Uses if instead of while, so at most one row is mapped and _result stays null when the
      // result set is empty.
      if(_resultSet.next()) {
        val _entity = UserSession()
        // Maps columns the same way as findSessionsByPerson, without NULL detection, so NULL
        // numeric columns read as 0.
        val tmp_usUid = _resultSet.getLong("usUid")
        _entity.usUid = tmp_usUid
        val tmp_usPcsn = _resultSet.getLong("usPcsn")
        _entity.usPcsn = tmp_usPcsn
        val tmp_usLcsn = _resultSet.getLong("usLcsn")
        _entity.usLcsn = tmp_usLcsn
        val tmp_usLcb = _resultSet.getInt("usLcb")
        _entity.usLcb = tmp_usLcb
        val tmp_usLct = _resultSet.getLong("usLct")
        _entity.usLct = tmp_usLct
        val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
        _entity.usPersonUid = tmp_usPersonUid
        val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
        _entity.usClientNodeId = tmp_usClientNodeId
        val tmp_usStartTime = _resultSet.getLong("usStartTime")
        _entity.usStartTime = tmp_usStartTime
        val tmp_usEndTime = _resultSet.getLong("usEndTime")
        _entity.usEndTime = tmp_usEndTime
        val tmp_usStatus = _resultSet.getInt("usStatus")
        _entity.usStatus = tmp_usStatus
        val tmp_usReason = _resultSet.getInt("usReason")
        _entity.usReason = tmp_usReason
        var tmp_usAuth: kotlin.String? = null
        tmp_usAuth = _resultSet.getString("usAuth") 
        _entity.usAuth = tmp_usAuth
        val tmp_usSessionType = _resultSet.getInt("usSessionType")
        _entity.usSessionType = tmp_usSessionType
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
    // Null when no session had this usUid or when the clientId filter removed it.
    return _result
  }
}
