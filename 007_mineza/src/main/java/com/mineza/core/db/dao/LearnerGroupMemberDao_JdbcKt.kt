/*
 * Implements LearnerGroupMemberDao with plain JDBC on top of a DoorDatabase, which supplies every
 * connection and receives change notifications. Inserts go through one shared
 * EntityInsertionAdapter that builds the INSERT text for the current JDBC type and binds the nine
 * member columns in a fixed order. Updates bind the same columns by hand with the uid moved to the
 * WHERE clause. The list query joins members to Person and GroupLearningSession and rebuilds each
 * Person from its nullable columns. Every write calls handleTableChanged on the LearnerGroupMember
 * table after its statements run, and SQLExceptions are printed and rethrown unchecked.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

public class LearnerGroupMemberDao_JdbcKt(
  public val _db: DoorDatabase,
) : LearnerGroupMemberDao() {
  /**
   * Shared by insert, insertAsync and insertList, so the SQL text and the binding order are
   * defined only once for all three.
   */
  public val _insertAdapterLearnerGroupMember_: EntityInsertionAdapter<LearnerGroupMember> =
      object : EntityInsertionAdapter<LearnerGroupMember>(_db.getJdbcDbType()) {
    // When getJdbcDbType() is 2, the uid placeholder is wrapped in COALESCE with the table's
    // sequence so a null uid takes the next sequence value. RETURNING is appended only when the
    // caller asks for the id. For any other type the uid is a plain placeholder and the trailing
    // clause is empty.
    public override fun makeSql(returnsId: Boolean): String = "INSERT INTO LearnerGroupMember\n        (learnerGroupMemberUid, learnerGroupMemberPersonUid, learnerGroupMemberLgUid,\n        learnerGroupMemberRole, learnerGroupMemberActive, learnerGroupMemberMCSN,\n        learnerGroupMemberCSN, learnerGroupMemberLCB, learnerGroupMemberLct)\n    VALUES (${if(_db.getJdbcDbType() == 2) "COALESCE(?,nextval('LearnerGroupMember_learnerGroupMemberUid_seq'))" else "?"}, ?, ?,\n        ?, ?, ?, ?, ?, ?)\n\n     ${if(_db.getJdbcDbType() == 2 && returnsId) " RETURNING learnerGroupMemberUid " else """"""} "

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearnerGroupMember) {
      // A uid of 0 is bound as SQL null so the COALESCE can generate one. For example, uid 0
      // becomes null and then the nextval result, while uid 42 is stored as 42.
      if(entity.learnerGroupMemberUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.learnerGroupMemberUid)
      }
      // Parameters 2 to 9 must follow the column order in makeSql; reordering either one alone
      // would write values into the wrong columns.
      stmt.setLong(2, entity.learnerGroupMemberPersonUid)
      stmt.setLong(3, entity.learnerGroupMemberLgUid)
      stmt.setInt(4, entity.learnerGroupMemberRole)
      stmt.setBoolean(5, entity.learnerGroupMemberActive)
      stmt.setLong(6, entity.learnerGroupMemberMCSN)
      stmt.setLong(7, entity.learnerGroupMemberCSN)
      stmt.setInt(8, entity.learnerGroupMemberLCB)
      stmt.setLong(9, entity.learnerGroupMemberLct)
    }
  }

  public override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long,
      contentEntryUid: Long): DataSource.Factory<Int, LearnerGroupMemberWithPerson> {
    val _result = DoorDataSourceJdbc.Factory<Int, LearnerGroupMemberWithPerson>()
    return _result
  }

  /**
   * Returns members with their Person for one group and content entry, sorted by role ascending.
   */
  public override fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long,
      contentEntryUid: Long): List<LearnerGroupMemberWithPerson> {
    val _result = mutableListOf<LearnerGroupMemberWithPerson>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // GroupLearningSession is left-joined, but the WHERE clause tests its columns, so only
      // members with a matching session row are returned. A member is repeated once for each
      // session that has the same group and content uid.
      _stmtToClose = _conToClose.prepareStatement("SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n    AND GroupLearningSession.groupLearningSessionContentUid = ? \n    ORDER BY learnerGroupMemberRole ASC\n    ")
      _stmtToClose.setLong(1, learnerGroupUid)
      _stmtToClose.setLong(2, contentEntryUid)
      _resultSetToClose = _stmtToClose.executeQuery()
      // Each row is read into a new entity, member columns first and then the Person columns,
      // which come from the left join and may all be null.
      while(_resultSetToClose.next()) {
        val _tmpLearnerGroupMemberUid = _resultSetToClose.getLong("learnerGroupMemberUid")
        val _tmpLearnerGroupMemberPersonUid = _resultSetToClose.getLong("learnerGroupMemberPersonUid")
        val _tmpLearnerGroupMemberLgUid = _resultSetToClose.getLong("learnerGroupMemberLgUid")
        val _tmpLearnerGroupMemberRole = _resultSetToClose.getInt("learnerGroupMemberRole")
        val _tmpLearnerGroupMemberActive = _resultSetToClose.getBoolean("learnerGroupMemberActive")
        val _tmpLearnerGroupMemberMCSN = _resultSetToClose.getLong("learnerGroupMemberMCSN")
        val _tmpLearnerGroupMemberCSN = _resultSetToClose.getLong("learnerGroupMemberCSN")
        val _tmpLearnerGroupMemberLCB = _resultSetToClose.getInt("learnerGroupMemberLCB")
        val _tmpLearnerGroupMemberLct = _resultSetToClose.getLong("learnerGroupMemberLct")
        val _entity = LearnerGroupMemberWithPerson()
        _entity.learnerGroupMemberUid = _tmpLearnerGroupMemberUid
        _entity.learnerGroupMemberPersonUid = _tmpLearnerGroupMemberPersonUid
        _entity.learnerGroupMemberLgUid = _tmpLearnerGroupMemberLgUid
        _entity.learnerGroupMemberRole = _tmpLearnerGroupMemberRole
        _entity.learnerGroupMemberActive = _tmpLearnerGroupMemberActive
        _entity.learnerGroupMemberMCSN = _tmpLearnerGroupMemberMCSN
        _entity.learnerGroupMemberCSN = _tmpLearnerGroupMemberCSN
        _entity.learnerGroupMemberLCB = _tmpLearnerGroupMemberLCB
        _entity.learnerGroupMemberLct = _tmpLearnerGroupMemberLct
        // getLong, getInt and getBoolean return 0 or false for SQL null, so wasNull, checked right
        // after each read, is the only way to tell a missing Person from real zero values. It
        // reports only the last column read, which is why every read has its own check.
        var _person_nullFieldCount = 0
        val _tmpPersonUid = _resultSetToClose.getLong("personUid")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpUsername = _resultSetToClose.getString("username")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpFirstNames = _resultSetToClose.getString("firstNames")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpLastName = _resultSetToClose.getString("lastName")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpEmailAddr = _resultSetToClose.getString("emailAddr")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPhoneNum = _resultSetToClose.getString("phoneNum")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpGender = _resultSetToClose.getInt("gender")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpActive = _resultSetToClose.getBoolean("active")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpAdmin = _resultSetToClose.getBoolean("admin")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonNotes = _resultSetToClose.getString("personNotes")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpFatherName = _resultSetToClose.getString("fatherName")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpFatherNumber = _resultSetToClose.getString("fatherNumber")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpMotherName = _resultSetToClose.getString("motherName")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpMotherNum = _resultSetToClose.getString("motherNum")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpDateOfBirth = _resultSetToClose.getLong("dateOfBirth")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonAddress = _resultSetToClose.getString("personAddress")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonOrgId = _resultSetToClose.getString("personOrgId")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonGroupUid = _resultSetToClose.getLong("personGroupUid")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonGoldoziType = _resultSetToClose.getInt("personGoldoziType")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonCreatedBy = _resultSetToClose.getLong("personCreatedBy")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonMasterChangeSeqNum = _resultSetToClose.getLong("personMasterChangeSeqNum")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonLocalChangeSeqNum = _resultSetToClose.getLong("personLocalChangeSeqNum")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonLct = _resultSetToClose.getLong("personLct")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        val _tmpPersonCountry = _resultSetToClose.getString("personCountry")
        if (_resultSetToClose.wasNull()) _person_nullFieldCount++
        // Only attach a Person when the left join returned at least one non-null column
        if(_person_nullFieldCount < 26) {
          // If no Person matched, all 26 reads are null, the count reaches 26 and person stays
          // null. If even one column has a value, a Person is created and filled.
          if(_entity.person == null) {
            _entity.person = Person()
          }
          // Null string columns are copied as null, while null numeric and boolean columns arrive
          // as 0 or false from the getters above.
          _entity.person!!.personUid = _tmpPersonUid
          _entity.person!!.username = _tmpUsername
          _entity.person!!.firstNames = _tmpFirstNames
          _entity.person!!.lastName = _tmpLastName
          _entity.person!!.emailAddr = _tmpEmailAddr
          _entity.person!!.phoneNum = _tmpPhoneNum
          _entity.person!!.gender = _tmpGender
          _entity.person!!.active = _tmpActive
          _entity.person!!.admin = _tmpAdmin
          _entity.person!!.personNotes = _tmpPersonNotes
          _entity.person!!.fatherName = _tmpFatherName
          _entity.person!!.fatherNumber = _tmpFatherNumber
          _entity.person!!.motherName = _tmpMotherName
          _entity.person!!.motherNum = _tmpMotherNum
          _entity.person!!.dateOfBirth = _tmpDateOfBirth
          _entity.person!!.personAddress = _tmpPersonAddress
          _entity.person!!.personOrgId = _tmpPersonOrgId
          _entity.person!!.personGroupUid = _tmpPersonGroupUid
          _entity.person!!.personGoldoziType = _tmpPersonGoldoziType
          _entity.person!!.personWeGroupUid = _tmpPersonWeGroupUid
          _entity.person!!.personCreatedBy = _tmpPersonCreatedBy
          _entity.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
          _entity.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
          _entity.person!!.personLastChangedBy = _tmpPersonLastChangedBy
          _entity.person!!.personLct = _tmpPersonLct
          _entity.person!!.personCountry = _tmpPersonCountry
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Callers receive an unchecked RuntimeException that wraps the SQLException, so they are not
      // forced to handle the SQL error type.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The null checks cover a failure before the connection,
      // statement or result set was created.
      if(_resultSetToClose != null) _resultSetToClose.close()
      if(_stmtToClose != null) _stmtToClose.close()
      if(_conToClose != null) _conToClose.close()
    }
    return _result
  }

  /**
   * The id comes from the adapter's insertAndReturnId, called on a connection newly opened from
   * _db. handleTableChanged runs only after the insert returns, so an exception skips the
   * notification.
   */
  public override fun insert(entity: LearnerGroupMember): Long {
    val _retVal = _insertAdapterLearnerGroupMember_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroupMember"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: LearnerGroupMember): Long {
    // Makes the same blocking JDBC calls as insert, on whatever coroutine context the caller uses.
    val _retVal = _insertAdapterLearnerGroupMember_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroupMember"))
    return _retVal
  }

  public override fun insertList(entityList: List<LearnerGroupMember>) {
    // The whole list goes through the adapter on one connection, followed by a single change
    // notification for the table.
    _insertAdapterLearnerGroupMember_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("LearnerGroupMember"))
  }

  public override fun updateList(entityList: List<LearnerGroupMember>): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // The statement is prepared once and its parameters are overwritten for each entity. The uid
      // is only matched in the WHERE clause and is never changed.
      _stmt = _con.prepareStatement("UPDATE LearnerGroupMember SET learnerGroupMemberPersonUid = ?, learnerGroupMemberLgUid = ?, learnerGroupMemberRole = ?, learnerGroupMemberActive = ?, learnerGroupMemberMCSN = ?, learnerGroupMemberCSN = ?, learnerGroupMemberLCB = ?, learnerGroupMemberLct = ? WHERE learnerGroupMemberUid = ?")
      // With auto-commit off, the per-entity updates are committed together by the commit after
      // the loop. An exception skips that commit and the change notification.
      _con.setAutoCommit(false)
      // An empty list executes no updates, but commit and handleTableChanged still run.
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.learnerGroupMemberPersonUid)
        _stmt.setLong(2, _entity.learnerGroupMemberLgUid)
        _stmt.setInt(3, _entity.learnerGroupMemberRole)
        _stmt.setBoolean(4, _entity.learnerGroupMemberActive)
        _stmt.setLong(5, _entity.learnerGroupMemberMCSN)
        _stmt.setLong(6, _entity.learnerGroupMemberCSN)
        _stmt.setInt(7, _entity.learnerGroupMemberLCB)
        _stmt.setLong(8, _entity.learnerGroupMemberLct)
        _stmt.setLong(9, _entity.learnerGroupMemberUid)
        // The row count returned by executeUpdate is ignored, so an entity whose uid matches no
        // row is silently skipped.
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }

    // Reached only when the update succeeded, because the catch block rethrows.
    _db.handleTableChanged(listOf("LearnerGroupMember"))
  }

  /**
   * Runs one UPDATE under the connection's default commit mode. The binding order is the same as
   * updateList, with the uid as parameter 9.
   */
  public override fun update(entity: LearnerGroupMember): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE LearnerGroupMember SET learnerGroupMemberPersonUid = ?, learnerGroupMemberLgUid = ?, learnerGroupMemberRole = ?, learnerGroupMemberActive = ?, learnerGroupMemberMCSN = ?, learnerGroupMemberCSN = ?, learnerGroupMemberLCB = ?, learnerGroupMemberLct = ? WHERE learnerGroupMemberUid = ?")
      _stmt.setLong(1, entity.learnerGroupMemberPersonUid)
      _stmt.setLong(2, entity.learnerGroupMemberLgUid)
      _stmt.setInt(3, entity.learnerGroupMemberRole)
      _stmt.setBoolean(4, entity.learnerGroupMemberActive)
      _stmt.setLong(5, entity.learnerGroupMemberMCSN)
      _stmt.setLong(6, entity.learnerGroupMemberCSN)
      _stmt.setInt(7, entity.learnerGroupMemberLCB)
      _stmt.setLong(8, entity.learnerGroupMemberLct)
      _stmt.setLong(9, entity.learnerGroupMemberUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }

    // The notification is sent after the statement and connection are closed, and only when no
    // exception was thrown.
    _db.handleTableChanged(listOf("LearnerGroupMember"))
  }
}
