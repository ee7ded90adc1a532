/*
 * Reads and writes UserSession rows over plain JDBC for the DoorDatabase it is given, implementing
 * the UserSessionDao operations. Each query method opens its own connection from _db, binds
 * parameters by position, copies result columns by name onto UserSession, Person or
 * UserSessionAndPerson objects, and closes the result set, statement and connection in a finally
 * block. The write methods (insertSession, endSession, endOtherSessions) call
 * _db.handleTableChanged with "UserSession", the same table name that the live queries pass to
 * DoorLiveDataJdbcImpl as a table to watch. Several statements find the local node id by taking
 * nodeClientId from a SyncNode row, or 0 when SyncNode is empty. A SQLException is printed and
 * rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Keeps no state except _db and the insert adapter; every method calls _db.openConnection itself
 * instead of holding a connection in a field.
 */
class UserSessionDao_JdbcKt(
    val _db: DoorDatabase
) : UserSessionDao() {
  /**
   * Builds the INSERT statement and binds one UserSession onto it; insertSession passes it an
   * entity and a connection and gets the new key back. It is created once per DAO, and makeSql
   * reads the db type again each time it is called.
   */
  val _insertAdapterUserSession_:
      EntityInsertionAdapter<com.mineza.lib.db.entities.UserSession> =
      object :
      EntityInsertionAdapter<com.mineza.lib.db.entities.UserSession>(_db.getJdbcDbType()) {
    // Names thirteen columns and supplies thirteen placeholders in the same order that
    // bindPreparedStmtToEntity sets them, so adding a column means changing the column list, the
    // placeholder count and the binder together. Only when returnsId is true on db type 2 is
    // RETURNING usUid added, so the caller can read back the generated key from the statement.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      sb.append("INSERT INTO UserSession (usUid, usPcsn,\n")
      sb.append("        usLcsn, usLcb, usLct, usPersonUid, usClientNodeId, usStartTime, usEndTime, usStatus,\n")
      sb.append("        usReason, usAuth, usSessionType)\n")
      sb.append("    VALUES (")
      // On Postgres (db type 2) a zero uid is replaced by the next value of the sequence
      if(_db.getJdbcDbType() == 2) {
        sb.append("COALESCE(?,nextval('UserSession_usUid_seq'))")
      }else {
        sb.append("?")
      }
      // The ten placeholders here and the two on the next line, plus the uid placeholder above,
      // make the thirteen values that the column list names.
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,\n")
      sb.append("        ?, ?)\n")
      sb.append("\n     ")
      if(_db.getJdbcDbType() == 2 && returnsId) {
        sb.append(" RETURNING usUid ")
      }
      sb.append(' ')
      return sb.toString()
    }

    // Parameter indexes must follow the column order in makeSql: index 1 is usUid and index 13 is
    // usSessionType. Reordering either side without the other puts values in the wrong columns.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
        entity: UserSession) {
      var _argIndex = 1
      // A uid of 0 is bound as SQL NULL, so on db type 2 COALESCE falls through to nextval. On
      // other types the plain placeholder receives the NULL. Any non-zero uid is inserted as
      // given, e.g. usUid 42 is stored as 42 and no sequence value is used.
      if(entity.usUid == 0L) stmt.setObject(_argIndex++, null) else stmt.setLong(_argIndex++,
          entity.usUid)
      stmt.setLong(_argIndex++, entity.usPcsn)
      stmt.setLong(_argIndex++, entity.usLcsn)
      stmt.setInt(_argIndex++, entity.usLcb)
      stmt.setLong(_argIndex++, entity.usLct)
      stmt.setLong(_argIndex++, entity.usPersonUid)
      stmt.setInt(_argIndex++, entity.usClientNodeId)
      stmt.setLong(_argIndex++, entity.usStartTime)
      stmt.setLong(_argIndex++, entity.usEndTime)
      stmt.setInt(_argIndex++, entity.usStatus)
      stmt.setInt(_argIndex++, entity.usReason)
      stmt.setString(_argIndex++, entity.usAuth)
      stmt.setInt(_argIndex++, entity.usSessionType)
    }
  }

  /**
   * Inserts one session and returns the id reported by insertAndReturnId. For example, a session
   * with usUid 0 on db type 2 returns the next UserSession_usUid_seq value. The change
   * notification is sent only after the insert, so observers of UserSession rerun against a table
   * that already holds the new row.
   */
  public override suspend fun insertSession(session: UserSession): Long {
    val _retVal = _insertAdapterUserSession_.insertAndReturnId(session, _db.openConnection())
    _db.handleTableChanged(listOf("UserSession"))
    return _retVal
  }

  /**
   * Returns every session of the person, in any status and on any node, in whatever order the
   * database gives; an unknown personUid gives an empty list. Columns are copied straight from
   * getLong and getInt, so a SQL NULL number comes back as 0 and a NULL usAuth comes back as null.
   */
  public override suspend fun findSessionsByPerson(personUid: Long): List<UserSession> {
    var _result_ = mutableListOf<UserSession>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""
        
                SELECT UserSession.*
                  FROM UserSession
                 WHERE usPersonUid = ? 
            
            """.trimIndent())
      _stmt.setLong(1, personUid)
      _resultSet = _stmt.executeQuery()
      // Builds one UserSession per row; if next() is false at once, _result_ stays empty and is
      // returned as is.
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
        val _retVal = UserSession()
        _retVal.usUid = tmp_usUid
        _retVal.usPcsn = tmp_usPcsn
        _retVal.usLcsn = tmp_usLcsn
        _retVal.usLcb = tmp_usLcb
        _retVal.usLct = tmp_usLct
        _retVal.usPersonUid = tmp_usPersonUid
        _retVal.usClientNodeId = tmp_usClientNodeId
        _retVal.usStartTime = tmp_usStartTime
        _retVal.usEndTime = tmp_usEndTime
        _retVal.usStatus = tmp_usStatus
        _retVal.usReason = tmp_usReason
        _retVal.usAuth = tmp_usAuth
        _retVal.usSessionType = tmp_usSessionType
        _result_.add(_retVal)
      }
    }catch(_sqle: SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    }finally {
      // These are closed in the reverse order they were opened. Each one is still null if the step
      // that would have set it threw, which is why the safe calls are needed.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result_
  }

  /**
   * Wraps the same query and row mapping as findAllLocalSessionsAsync in a DoorLiveDataJdbcImpl
   * that watches UserSession, Person and SyncNode. A change to any of the three, such as a
   * SyncNode update that alters the local node id, is a table the live value depends on. The SQL
   * runs inside the lambda, with a fresh connection on each run.
   */
  public override fun findAllLocalSessionsLive(): DoorLiveData<List<UserSessionAndPerson>> {
    val _result = DoorLiveDataJdbcImpl<List<UserSessionAndPerson>>(_db, listOf("UserSession",
        "Person", "SyncNode"), action@{
      var _liveResult = mutableListOf<UserSessionAndPerson>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // Keeps sessions whose usClientNodeId equals the nodeClientId of the one SyncNode row that
        // LIMIT 1 returns, or 0 when SyncNode is empty, and whose usStatus is 1. The inner JOIN
        // drops any session whose usPersonUid matches no Person row.
        _stmt = _con.prepareStatement("""
            
                    SELECT UserSession.*, Person.*
                      FROM UserSession
                           JOIN Person ON UserSession.usPersonUid = Person.personUid
                     WHERE UserSession.usClientNodeId = (
                           SELECT COALESCE(
                                  (SELECT nodeClientId 
                                    FROM SyncNode
                                   LIMIT 1), 0))
                       AND UserSession.usStatus = 1        
                    
                """.trimIndent())
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          _liveResult.add(UserSessionAndPerson().apply {
            // The embedded Person is only set when at least one of its columns is not null
            var _nullCount = 0
            // wasNull reports on the column read just before it, so each check has to follow its
            // own getter directly. getLong and getInt return 0, and getBoolean returns false, for
            // NULL, so the counter rather than the values tells whether a column was empty.
            val tmp_personUid = _resultSet.getLong("personUid")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_username = _resultSet.getString("username")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_firstNames = _resultSet.getString("firstNames")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_lastName = _resultSet.getString("lastName")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_emailAddr = _resultSet.getString("emailAddr")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_phoneNum = _resultSet.getString("phoneNum")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_gender = _resultSet.getInt("gender")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_active = _resultSet.getBoolean("active")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_admin = _resultSet.getBoolean("admin")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personNotes = _resultSet.getString("personNotes")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_fatherName = _resultSet.getString("fatherName")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_fatherNumber = _resultSet.getString("fatherNumber")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_motherName = _resultSet.getString("motherName")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_motherNum = _resultSet.getString("motherNum")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personAddress = _resultSet.getString("personAddress")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personOrgId = _resultSet.getString("personOrgId")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personLct = _resultSet.getLong("personLct")
            if(_resultSet.wasNull()) { _nullCount++ }
            val tmp_personCountry = _resultSet.getString("personCountry")
            if(_resultSet.wasNull()) { _nullCount++ }
            // 26 is the number of Person columns read above, so the Person is skipped only when
            // all of them are NULL. Because the JOIN requires personUid = usPersonUid, personUid
            // is never NULL in a returned row, so the count is at most 25 here and a Person is
            // always set.
            if(_nullCount < 26){
              // If the object already carries a Person, it is filled in place rather than
              // replaced.
              if(person == null) {
                person = Person()
              }
              person!!.apply {
                personUid = tmp_personUid
                username = tmp_username
                firstNames = tmp_firstNames
                lastName = tmp_lastName
                emailAddr = tmp_emailAddr
                phoneNum = tmp_phoneNum
                gender = tmp_gender
                active = tmp_active
                admin = tmp_admin
                personNotes = tmp_personNotes
                fatherName = tmp_fatherName
                fatherNumber = tmp_fatherNumber
                motherName = tmp_motherName
                motherNum = tmp_motherNum
                dateOfBirth = tmp_dateOfBirth
                personAddress = tmp_personAddress
                personOrgId = tmp_personOrgId
                personGroupUid = tmp_personGroupUid
                personGoldoziType = tmp_personGoldoziType
                personWeGroupUid = tmp_personWeGroupUid
                personCreatedBy = tmp_personCreatedBy
                personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                personLastChangedBy = tmp_personLastChangedBy
                personLct = tmp_personLct
                personCountry = tmp_personCountry
              }
            }
            // The embedded UserSession is only set when at least one of its columns is not null
            var _nullCount1 = 0
            // Column names are read without a table prefix. This works because no UserSession
            // column name, all of which start with "us", matches a Person column name. A Person
            // column added with such a name would make these lookups ambiguous.
            val tmp_usUid = _resultSet.getLong("usUid")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usPcsn = _resultSet.getLong("usPcsn")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usLcsn = _resultSet.getLong("usLcsn")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usLcb = _resultSet.getInt("usLcb")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usLct = _resultSet.getLong("usLct")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usStartTime = _resultSet.getLong("usStartTime")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usEndTime = _resultSet.getLong("usEndTime")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usStatus = _resultSet.getInt("usStatus")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usReason = _resultSet.getInt("usReason")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usAuth = _resultSet.getString("usAuth")
            if(_resultSet.wasNull()) { _nullCount1++ }
            val tmp_usSessionType = _resultSet.getInt("usSessionType")
            if(_resultSet.wasNull()) { _nullCount1++ }
            // 13 is the number of UserSession columns read above. usPersonUid took part in the
            // JOIN equality, so it is never NULL here. That keeps the count at most 12, so
            // userSession is always set.
            if(_nullCount1 < 13){
              if(userSession == null) {
                userSession = UserSession()
              }
              userSession!!.apply {
                usUid = tmp_usUid
                usPcsn = tmp_usPcsn
                usLcsn = tmp_usLcsn
                usLcb = tmp_usLcb
                usLct = tmp_usLct
                usPersonUid = tmp_usPersonUid
                usClientNodeId = tmp_usClientNodeId
                usStartTime = tmp_usStartTime
                usEndTime = tmp_usEndTime
                usStatus = tmp_usStatus
                usReason = tmp_usReason
                usAuth = tmp_usAuth
                usSessionType = tmp_usSessionType
              }
            }
          })
        }
      }catch(_sqle: SQLException) {
        _sqle.printStackTrace()
        throw RuntimeException(_sqle)
      }finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      // The lambda's value is an immutable copy of the collected rows.
      _liveResult.toList()
    })
    return _result
  }

  /**
   * Runs the same SQL and the same row mapping as findAllLocalSessionsLive once, on its own
   * connection, without watching any table. A change to the query or the mapping has to be made in
   * both methods, or the live and one-shot results will differ.
   */
  public override suspend fun findAllLocalSessionsAsync(): List<UserSessionAndPerson> {
    var _result_ = mutableListOf<UserSessionAndPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""
        
                SELECT UserSession.*, Person.*
                  FROM UserSession
                       JOIN Person ON UserSession.usPersonUid = Person.personUid
                 WHERE UserSession.usClientNodeId = (
                       SELECT COALESCE(
                              (SELECT nodeClientId 
                                FROM SyncNode
                               LIMIT 1), 0))
                   AND UserSession.usStatus = 1        
                
            """.trimIndent())
      _resultSet = _stmt.executeQuery()
      // Each row becomes a fresh UserSessionAndPerson, filled with its Person part first and then
      // its UserSession part.
      while(_resultSet.next()) {
        _result_.add(UserSessionAndPerson().apply {
          // The embedded Person is only set when at least one of its columns is not null
          var _nullCount = 0
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) { _nullCount++ }
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) { _nullCount++ }
          // As in the live query, the JOIN guarantees a non-NULL personUid, so this branch is
          // always taken.
          if(_nullCount < 26){
            if(person == null) {
              person = Person()
            }
            person!!.apply {
              personUid = tmp_personUid
              username = tmp_username
              firstNames = tmp_firstNames
              lastName = tmp_lastName
              emailAddr = tmp_emailAddr
              phoneNum = tmp_phoneNum
              gender = tmp_gender
              active = tmp_active
              admin = tmp_admin
              personNotes = tmp_personNotes
              fatherName = tmp_fatherName
              fatherNumber = tmp_fatherNumber
              motherName = tmp_motherName
              motherNum = tmp_motherNum
              dateOfBirth = tmp_dateOfBirth
              personAddress = tmp_personAddress
              personOrgId = tmp_personOrgId
              personGroupUid = tmp_personGroupUid
              personGoldoziType = tmp_personGoldoziType
              personWeGroupUid = tmp_personWeGroupUid
              personCreatedBy = tmp_personCreatedBy
              personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
              personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
              personLastChangedBy = tmp_personLastChangedBy
              personLct = tmp_personLct
              personCountry = tmp_personCountry
            }
          }
          // The embedded UserSession is only set when at least one of its columns is not null
          var _nullCount1 = 0
          val tmp_usUid = _resultSet.getLong("usUid")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usPcsn = _resultSet.getLong("usPcsn")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usLcsn = _resultSet.getLong("usLcsn")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usLcb = _resultSet.getInt("usLcb")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usLct = _resultSet.getLong("usLct")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usPersonUid = _resultSet.getLong("usPersonUid")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usClientNodeId = _resultSet.getInt("usClientNodeId")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usStartTime = _resultSet.getLong("usStartTime")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usEndTime = _resultSet.getLong("usEndTime")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usStatus = _resultSet.getInt("usStatus")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usReason = _resultSet.getInt("usReason")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usAuth = _resultSet.getString("usAuth")
          if(_resultSet.wasNull()) { _nullCount1++ }
          val tmp_usSessionType = _resultSet.getInt("usSessionType")
          if(_resultSet.wasNull()) { _nullCount1++ }
          // usPersonUid is non-NULL in every joined row, so this branch is always taken too.
          if(_nullCount1 < 13){
            if(userSession == null) {
              userSession = UserSession()
            }
            userSession!!.apply {
              usUid = tmp_usUid
              usPcsn = tmp_usPcsn
              usLcsn = tmp_usLcsn
              usLcb = tmp_usLcb
              usLct = tmp_usLct
              usPersonUid = tmp_usPersonUid
              usClientNodeId = tmp_usClientNodeId
              usStartTime = tmp_usStartTime
              usEndTime = tmp_usEndTime
              usStatus = tmp_usStatus
              usReason = tmp_usReason
              usAuth = tmp_usAuth
              usSessionType = tmp_usSessionType
            }
          }
        })
      }
    }catch(_sqle: SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result_
  }

  /**
   * Counts the same local, status-1 sessions that findAllLocalSessionsAsync returns, optionally
   * limited by the person's date of birth. A maxDateOfBirth of 0 turns the limit off. Otherwise,
   * only people whose dateOfBirth is strictly below it are counted. For example, with
   * maxDateOfBirth 1000, dateOfBirth 999 counts but 1000 does not, and a NULL dateOfBirth fails
   * the comparison and is not counted.
   */
  public override suspend fun countAllLocalSessionsAsync(maxDateOfBirth: Long): Int {
    var _result_: Int = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""
        
                SELECT COUNT(*)
                  FROM UserSession
                       JOIN Person 
                            ON UserSession.usPersonUid = Person.personUid
                 WHERE UserSession.usClientNodeId = (
                           SELECT COALESCE(
                                  (SELECT nodeClientId 
                                    FROM SyncNode
                                   LIMIT 1), 0))
                   AND UserSession.usStatus = 1                
                   AND (? = 0 OR Person.dateOfBirth < ?)                 
            
            """.trimIndent())
      // The same value fills both placeholders: the first one for the "? = 0" switch and the
      // second one for the comparison.
      _stmt.setLong(1, maxDateOfBirth)
      _stmt.setLong(2, maxDateOfBirth)
      _resultSet = _stmt.executeQuery()
      // COUNT(*) yields exactly one row, and if no row came back the result stays at its initial
      // 0.
      if(_resultSet.next()) {
        val _tmpResult = _resultSet.getInt(1)
        _result_ = _tmpResult
      }
    }catch(_sqle: SQLException) {
      _sqle.printStackTrace()
      throw RuntimeException(_sqle)
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result_
  }

  /**
   * Ends one session by clearing usAuth, setting usStatus and usReason to the given values, and
   * setting usLcb to the local node id (the SyncNode nodeClientId, or 0 when SyncNode is empty).
   * An unknown sessionUid changes no rows and sends no notification. A SQLException is wrapped and
   * rethrown like in the queries, and the finally block still closes the statement and connection.
   */
  public override suspend fun endSession(
    sessionUid: Long,
    newStatus: Int,
    reason: Int,
  ) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("""
            
                    UPDATE UserSession
                       SET usAuth = null,
                           usStatus = ?,
                           usReason = ?,
                           usLcb = (SELECT COALESCE(
                                           (SELECT nodeClientId
                                              FROM SyncNode
                                             LIMIT 1), 0))
                     WHERE UserSession.usUid = ?                        
                           
                """.trimIndent())
        // Indexes follow the placeholders in the SQL: status, then reason, then the uid in the
        // WHERE clause.
        _stmt.setInt(1, newStatus)
        _stmt.setInt(2, reason)
        _stmt.setLong(3, sessionUid)
        // executeUpdate returns the number of rows changed, and observers are notified only when
        // at least one row actually changed.
        val _result = _stmt.executeUpdate()
        if(_result > 0) _db.handleTableChanged(listOf("UserSession"))
      }catch(_sqle: SQLException) {
        _sqle.printStackTrace()
        throw RuntimeException(_sqle)
      }
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Provides a live value for one session, watching only UserSession; the value is null while no
   * row has that uid. Changes to other tables do not appear in this value, because they are not in
   * the watched list.
   */
  public override fun findByUidLive(sessionUid: Long): DoorLiveData<UserSession?> {
    val _result = DoorLiveDataJdbcImpl<UserSession?>(_db, listOf("UserSession"), action@{
      var _liveResult: UserSession? = null
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("""
            
                    SELECT UserSession.*
                      FROM UserSession
                     WHERE UserSession.usUid = ?
                     LIMIT 1
                    
                """.trimIndent())
        // sessionUid is the only parameter, and it is bound on every run of the lambda, so it
        // stays fixed for the life of this live value.
        _stmt.setLong(1, sessionUid)
        _resultSet = _stmt.executeQuery()
        if(_resultSet.next()) {
          // Values are read inside apply and assigned to the new UserSession, and NULL numeric
          // columns become 0. When no row matches, _liveResult stays null.
          _liveResult = UserSession().apply {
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
            usUid = tmp_usUid
            usPcsn = tmp_usPcsn
            usLcsn = tmp_usLcsn
            usLcb = tmp_usLcb
            usLct = tmp_usLct
            usPersonUid = tmp_usPersonUid
            usClientNodeId = tmp_usClientNodeId
            usStartTime = tmp_usStartTime
            usEndTime = tmp_usEndTime
            usStatus = tmp_usStatus
            usReason = tmp_usReason
            usAuth = tmp_usAuth
            usSessionType = tmp_usSessionType
          }
        }
      }catch(_sqle: SQLException) {
        _sqle.printStackTrace()
        throw RuntimeException(_sqle)
      }finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      _liveResult
    })
    return _result
  }

  /**
   * Ends every session of personUid except those whose usClientNodeId equals exemptNodeId and
   * those already at newStatus. For example, with personUid 5, exemptNodeId 3 and newStatus 2, a
   * status-1 session of person 5 on node 7 is updated, while one on node 3, or one already at
   * status 2, is left alone. Rows already at newStatus keep their stored reason and usLcb, and a
   * call that ends nothing new changes no rows and sends no notification.
   */
  public override suspend fun endOtherSessions(
    personUid: Long,
    exemptNodeId: Long,
    newStatus: Int,
    reason: Int,
  ) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("""
            
                    UPDATE UserSession
                       SET usAuth = null,
                           usStatus = ?,
                           usReason = ?,
                           usLcb = (SELECT COALESCE(
                                           (SELECT nodeClientId
                                              FROM SyncNode
                                             LIMIT 1), 0))
                     WHERE usPersonUid = ?
                       AND usClientNodeId != ?
                       AND usStatus != ?                     
                
                """.trimIndent())
        // newStatus is bound twice: placeholder 1 is the status to set and placeholder 5 is the
        // status to skip. Both must receive the same value.
        _stmt.setInt(1, newStatus)
        _stmt.setInt(2, reason)
        _stmt.setLong(3, personUid)
        // A row with a NULL usClientNodeId or a NULL usStatus fails the != test in SQL and is not
        // updated.
        _stmt.setLong(4, exemptNodeId)
        _stmt.setInt(5, newStatus)
        val _result = _stmt.executeUpdate()
        // As in endSession, the UserSession change is announced only when the update count is
        // positive.
        if(_result > 0) _db.handleTableChanged(listOf("UserSession"))
      }catch(_sqle: SQLException) {
        _sqle.printStackTrace()
        throw RuntimeException(_sqle)
      }
    }finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }
}
