/*
 * Reads UserSession rows, alone or joined with their Person, over JDBC connections taken from the
 * shared DoorDatabase, and turns each result row into entity objects. Every method follows the
 * same sequence: open a connection, prepare one SQL string, bind parameters by position, step
 * through the ResultSet copying columns by label into new objects, then close the result set,
 * statement and connection in finally. Each query wraps its inner select in an outer filter driven
 * by clientId that consults the tables UserSession_trk and Person_trk, and a clientId of 0
 * switches that filter off. Any SQLException is printed and rethrown as RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the UserSessionDao_KtorHelperLocal queries against _db. It keeps no state besides
 * _db: every call opens its own connection and closes it before returning, so nothing is held
 * between calls and separate calls do not share a connection.
 */
public class UserSessionDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : UserSessionDao_KtorHelperLocal() {
  /**
   * Returns every UserSession whose usPersonUid equals personUid and that passes the clientId
   * filter, in the order the database yields them; no match gives an empty list, never null.
   * Columns are read without wasNull checks, so a NULL numeric column becomes 0 in the entity and
   * a NULL usAuth becomes null.
   */
  override suspend fun findSessionsByPerson(personUid: Long, clientId: Int): List<UserSession> {
    val _result = mutableListOf<UserSession>()
    // Declared nullable outside the try so finally can close whatever was opened before a failure;
    // if openConnection throws, all three stay null and the safe calls in finally skip them.
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con =_db.openConnection()
      // The outer WHERE parses as (? = 0) OR (usLcsn > tracked AND usLcb != ?) because AND binds
      // tighter than OR. Here tracked is the largest csn in UserSession_trk for this clientId
      // whose epk is the row's usUid and whose rx is true, or 0 if there is none. Example with
      // clientId 5: usLcsn 12, tracked 10, usLcb 3 keeps the row; usLcb 5 or usLcsn 10 drops it;
      // clientId 0 keeps every row of that person.
      _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT UserSession.*\n          FROM UserSession\n         WHERE usPersonUid = ? \n    \n) AS UserSession WHERE (( ? = 0 OR usLcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))")
      //set query params:
      _stmt.setLong(1, personUid)
      // Placeholder 1 took personUid; placeholders 2, 3 and 4 all take clientId, serving as the
      // zero test, the clientId matched in UserSession_trk and the value usLcb must differ from.
      // The indexes follow the order of the question marks in the SQL text, so editing the query
      // means renumbering these calls.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // executeQuery runs the statement once; an empty result simply skips the loop and the method
      // returns the empty list.
      _resultSet = _stmt.executeQuery()
      // Each row becomes a new UserSession. Columns are fetched by label, so the outer SELECT *
      // must keep the inner column names unchanged or the getters throw SQLException.
      while(_resultSet.next()) {
        val tmp_usUid = _resultSet.getLong("usUid")
        val tmp_usPcsn = _resultSet.getLong("usPcsn")
        val tmp_usLcsn = _resultSet.getLong("usLcsn")
        val tmp_usLcb = _resultSet.getInt("usLcb")
        val tmp_usLct = _resultSet.getLong("usLct")
        val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
        val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
        val tmp_usStartTime = _resultSet.getLong("usStartTime")
        val tmp_usEndTime = _resultSet.getLong("usEndTime")
        val tmp_usStatus = _resultSet.getInt("usStatus")
        val tmp_usReason = _resultSet.getInt("usReason")
        val tmp_usAuth = _resultSet.getString("usAuth")
        val tmp_usSessionType = _resultSet.getInt("usSessionType")
        val _entity = UserSession()
        _entity.usUid = tmp_usUid
        _entity.usPcsn = tmp_usPcsn
        _entity.usLcsn = tmp_usLcsn
        _entity.usLcb = tmp_usLcb
        _entity.usLct = tmp_usLct
        _entity.usPersonUid = tmp_usPersonUid
        _entity.usClientNodeId = tmp_usClientNodeId
        _entity.usStartTime = tmp_usStartTime
        _entity.usEndTime = tmp_usEndTime
        _entity.usStatus = tmp_usStatus
        _entity.usReason = tmp_usReason
        _entity.usAuth = tmp_usAuth
        _entity.usSessionType = tmp_usSessionType
        // Rows are appended in cursor order; no sorting or deduplication happens here.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The trace is printed and the error rethrown wrapped, so the caller receives an unchecked
      // exception and never a partially filled list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Closed in reverse order of opening, result set before statement before connection; finally
      // runs on success and failure alike.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns session and person pairs for sessions on this node with usStatus 1, keeping a pair if
   * either the Person or the UserSession side passes its clientId filter. It is a plain blocking
   * function; its body is the same as findAllLocalSessionsAsync.
   */
  public override fun findAllLocalSessionsLive(clientId: Int): List<UserSessionAndPerson> {
    val _result = mutableListOf<UserSessionAndPerson>()
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con =_db.openConnection()
      // The inner query joins each session to the Person whose personUid equals usPersonUid and
      // keeps sessions whose usClientNodeId equals the first nodeClientId found in SyncNode, or 0
      // when SyncNode is empty, and whose usStatus is 1. The outer WHERE ORs two filters of the
      // same shape as in findSessionsByPerson, one on personLocalChangeSeqNum and
      // personLastChangedBy against Person_trk and one on usLcsn and usLcb against
      // UserSession_trk, so clientId 0 keeps every joined row.
      _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT UserSession.*, Person.*\n              FROM UserSession\n                   JOIN Person ON UserSession.usPersonUid = Person.personUid\n             WHERE UserSession.usClientNodeId = (\n                   SELECT COALESCE(\n                          (SELECT nodeClientId \n                            FROM SyncNode\n                           LIMIT 1), 0))\n               AND UserSession.usStatus = 1        \n            \n) AS UserSessionAndPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR usLcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.usUid \nAND rx), 0) \nAND usLcb != ?))")
      //set query params:
      _stmt.setInt(1, clientId)
      // All six placeholders take clientId: positions 1 to 3 feed the Person filter and 4 to 6 the
      // UserSession filter, each as zero test, tracking clientId and last-changed-by comparison.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // A fresh holder per row; person and userSession are filled only when their columns are
        // not all NULL.
        val _entity = UserSessionAndPerson()
        // Counts how many of the Person columns came back SQL NULL; it is reset for every row so
        // counts never carry over between rows.
        var _person_nullFieldCount = 0
        // wasNull reports only on the most recently read column, so each check must come directly
        // after its getter; moving a read between a getter and its check would count the wrong
        // column.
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
        // getInt, getLong and getBoolean return 0 or false for SQL NULL, so the value alone cannot
        // tell NULL from a stored zero; only the wasNull count records it.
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
        // 26 is the number of Person columns read above, so a Person is built unless every one of
        // them was NULL. Example: 25 NULL columns give a count of 25, which is below 26, so a
        // Person is built with those fields set to null, 0 or false.
        if(_person_nullFieldCount < 26){
          // A Person is created only if the holder does not already carry one; an existing object
          // is filled in place.
          if(_entity.person == null) {
            _entity.person  = Person()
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
        // The same NULL counting is repeated for the 13 UserSession columns, independently of the
        // Person count.
        var _userSession_nullFieldCount = 0
        val tmp_usUid = _resultSet.getLong("usUid")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usPcsn = _resultSet.getLong("usPcsn")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usLcsn = _resultSet.getLong("usLcsn")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usLcb = _resultSet.getInt("usLcb")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usLct = _resultSet.getLong("usLct")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usStartTime = _resultSet.getLong("usStartTime")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usEndTime = _resultSet.getLong("usEndTime")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usStatus = _resultSet.getInt("usStatus")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usReason = _resultSet.getInt("usReason")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usAuth = _resultSet.getString("usAuth")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usSessionType = _resultSet.getInt("usSessionType")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        // 13 matches the number of UserSession columns read, so userSession stays unset only when
        // all 13 were NULL.
        if(_userSession_nullFieldCount < 13){
          if(_entity.userSession == null) {
            _entity.userSession  = UserSession()
          }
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
        // Every row is added even if both person and userSession stayed unset.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Same failure handling as the other methods: print, wrap in RuntimeException, rethrow, with
      // cleanup still done by finally.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Suspending counterpart of findAllLocalSessionsLive, with identical SQL, binding and row
   * mapping; its JDBC calls block the calling thread while they run, since nothing here switches
   * dispatcher.
   */
  public override suspend fun findAllLocalSessionsAsync(clientId: Int): List<UserSessionAndPerson> {
    val _result = mutableListOf<UserSessionAndPerson>()
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con =_db.openConnection()
      // The query text must stay identical to the one in findAllLocalSessionsLive if both methods
      // are to return the same rows; a change to one does not reach the other.
      _stmt = _con.prepareStatement("SELECT * FROM (\n\n            SELECT UserSession.*, Person.*\n              FROM UserSession\n                   JOIN Person ON UserSession.usPersonUid = Person.personUid\n             WHERE UserSession.usClientNodeId = (\n                   SELECT COALESCE(\n                          (SELECT nodeClientId \n                            FROM SyncNode\n                           LIMIT 1), 0))\n               AND UserSession.usStatus = 1        \n            \n) AS UserSessionAndPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR usLcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSessionAndPerson.usUid \nAND rx), 0) \nAND usLcb != ?))")
      //set query params:
      _stmt.setInt(1, clientId)
      // Six clientId bindings, in the same order as the Person filter followed by the UserSession
      // filter.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Each row gets its own holder, so objects are never shared between list entries.
        val _entity = UserSessionAndPerson()
        // Person columns are counted here exactly as in findAllLocalSessionsLive; the reads and
        // their wasNull checks must stay paired.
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
        // Person is left unset only when all 26 of its columns were NULL.
        if(_person_nullFieldCount < 26){
          if(_entity.person == null) {
            _entity.person  = Person()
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
        // A separate count for the 13 UserSession columns.
        var _userSession_nullFieldCount = 0
        val tmp_usUid = _resultSet.getLong("usUid")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usPcsn = _resultSet.getLong("usPcsn")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usLcsn = _resultSet.getLong("usLcsn")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usLcb = _resultSet.getInt("usLcb")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usLct = _resultSet.getLong("usLct")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usStartTime = _resultSet.getLong("usStartTime")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usEndTime = _resultSet.getLong("usEndTime")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usStatus = _resultSet.getInt("usStatus")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usReason = _resultSet.getInt("usReason")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usAuth = _resultSet.getString("usAuth")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        val tmp_usSessionType = _resultSet.getInt("usSessionType")
        if(_resultSet.wasNull()) {
          _userSession_nullFieldCount++
        }
        // userSession is left unset only when all 13 of its columns were NULL.
        if(_userSession_nullFieldCount < 13){
          if(_entity.userSession == null) {
            _entity.userSession  = UserSession()
          }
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
        // Rows are added in cursor order, including any whose two parts both stayed unset.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Returns the filled list, or an empty one when no row matched.
    return _result
  }

  /**
   * Returns the UserSession with usUid equal to sessionUid if it exists and passes the clientId
   * filter, otherwise null. It reads columns without wasNull checks, like findSessionsByPerson.
   */
  public override fun findByUidLive(sessionUid: Long, clientId: Int): UserSession? {
    // Stays null unless a row is read, so both a missing uid and a row removed by the clientId
    // filter give null.
    var _result: UserSession? = null
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con =_db.openConnection()
      // LIMIT 1 applies inside the subquery, before the clientId filter, so at most one candidate
      // reaches the outer WHERE; if that row is filtered out the result is empty rather than
      // another row being tried.
      _stmt = _con.prepareStatement("SELECT * FROM (\n\n        SELECT UserSession.*\n          FROM UserSession\n         WHERE UserSession.usUid = ?\n         LIMIT 1\n    \n) AS UserSession WHERE (( ? = 0 OR usLcsn > COALESCE((SELECT \nMAX(csn) FROM UserSession_trk  \nWHERE  clientId = ? \nAND epk = \nUserSession.usUid \nAND rx), 0) \nAND usLcb != ?))")
      //set query params:
      _stmt.setLong(1, sessionUid)
      // Placeholder 1 took sessionUid; placeholders 2 to 4 take clientId for the zero test, the
      // UserSession_trk lookup and the usLcb comparison.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // if rather than while: only the first row is read, which together with LIMIT 1 means at
      // most one entity.
      if(_resultSet.next()) {
        val tmp_usUid = _resultSet.getLong("usUid")
        val tmp_usPcsn = _resultSet.getLong("usPcsn")
        val tmp_usLcsn = _resultSet.getLong("usLcsn")
        val tmp_usLcb = _resultSet.getInt("usLcb")
        val tmp_usLct = _resultSet.getLong("usLct")
        val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
        val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
        val tmp_usStartTime = _resultSet.getLong("usStartTime")
        val tmp_usEndTime = _resultSet.getLong("usEndTime")
        val tmp_usStatus = _resultSet.getInt("usStatus")
        val tmp_usReason = _resultSet.getInt("usReason")
        val tmp_usAuth = _resultSet.getString("usAuth")
        val tmp_usSessionType = _resultSet.getInt("usSessionType")
        val _entity = UserSession()
        _entity.usUid = tmp_usUid
        _entity.usPcsn = tmp_usPcsn
        _entity.usLcsn = tmp_usLcsn
        _entity.usLcb = tmp_usLcb
        _entity.usLct = tmp_usLct
        _entity.usPersonUid = tmp_usPersonUid
        _entity.usClientNodeId = tmp_usClientNodeId
        _entity.usStartTime = tmp_usStartTime
        _entity.usEndTime = tmp_usEndTime
        _entity.usStatus = tmp_usStatus
        _entity.usReason = tmp_usReason
        _entity.usAuth = tmp_usAuth
        _entity.usSessionType = tmp_usSessionType
        // The entity becomes the result only once every column has been copied; an exception
        // before this point leaves the result null and is rethrown.
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Cleanup as in the other methods, reverse order of opening, skipping anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Null means no matching row passed the filter; otherwise the single mapped session.
    return _result
  }
}
