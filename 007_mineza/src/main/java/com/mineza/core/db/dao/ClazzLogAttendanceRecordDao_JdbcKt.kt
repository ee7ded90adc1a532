/*
 * Reads and writes ClazzLogAttendanceRecord rows over JDBC for the ClazzLogAttendanceRecordDao
 * contract, with _db supplying connections, the jdbcDbType that picks the SQL form, and change
 * reporting. Inserts all go through one shared insertion adapter that builds the INSERT text and
 * binds an entity's eight columns; updates and queries prepare their own statements. Each call
 * opens its own connection from _db, and writes that finish without error are followed by
 * handleTableChanged naming the ClazzLogAttendanceRecord table. An SQLException is printed and
 * rethrown wrapped in RuntimeException, so callers only ever see the unchecked type.
 * findByClazzLogUid also LEFT JOINs Person and attaches it as a nested object whenever the joined
 * row carries any Person data.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The only state is _db and the adapter built from it when the object is constructed; every method
 * borrows a connection per call rather than keeping one open.
 */
class ClazzLogAttendanceRecordDao_JdbcKt(
    public val _db: DoorDatabase
) : ClazzLogAttendanceRecordDao() {
  /**
   * Built once from _db.jdbcDbType at construction, so the INSERT dialect is fixed for the life of
   * this DAO even if _db's type were read again later.
   */
  public val _insertAdapterClazzLogAttendanceRecord_:
      EntityInsertionAdapter<ClazzLogAttendanceRecord> =
      object : EntityInsertionAdapter<ClazzLogAttendanceRecord>(_db.jdbcDbType) {
        // returnsId only matters when jdbcDbType is 2, the one case that appends a RETURNING
        // clause; for any other type the same text comes back whichever value is passed.
        public override fun makeSql(returnsId: Boolean): String {
          // The uid placeholder varies by type: with 2 it becomes COALESCE(?, nextval(...)), so a
          // NULL bound at index 1 draws the next value from the ClazzLogAttendanceRecord uid
          // sequence, while a real uid is kept as given; with any other type it is a plain ?, and
          // the remaining seven columns are always plain placeholders.
          val sql = "INSERT INTO ClazzLogAttendanceRecord\n        (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid,\n        clazzLogAttendanceRecordPersonUid, attendanceStatus,\n        clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum,\n        clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime)\n    VALUES ("+
              "${when(_db.jdbcDbType) {    2 -> "COALESCE(?,nextval('ClazzLogAttendanceRecord_clazzLogAttendanceRecordUid_seq'))"    else -> "?"}}"+
              ", ?, ?, ?, ?, ?, ?, ?)\n\n     "+
              "${when {_db.jdbcDbType == 2 && returnsId -> " RETURNING clazzLogAttendanceRecordUid "else -> ""}}"+
              " "
          return sql
        }

        // Parameter indexes must follow the column order written in makeSql: uid first, then clazz
        // log uid, person uid, status, the two change sequence numbers, last changed by and last
        // changed time.
        public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
            entity: ClazzLogAttendanceRecord) {
          // A uid of 0 is taken as not yet assigned and bound as SQL NULL; with type 2 the
          // COALESCE then swaps in a sequence value, so uid 0 becomes the next number while uid 42
          // stays 42.
          if(entity.clazzLogAttendanceRecordUid == 0L) {
            stmt.setObject(1, null)
          } else {
            stmt.setLong(1, entity.clazzLogAttendanceRecordUid)
          }
          stmt.setLong(2, entity.clazzLogAttendanceRecordClazzLogUid)
          stmt.setLong(3, entity.clazzLogAttendanceRecordPersonUid)
          stmt.setInt(4, entity.attendanceStatus)
          stmt.setLong(5, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
          stmt.setLong(6, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
          stmt.setInt(7, entity.clazzLogAttendanceRecordLastChangedBy)
          stmt.setLong(8, entity.clazzLogAttendanceRecordLastChangedTime)
        }
      }


  /**
   * The returned ids are whatever insertListAndReturnIds yields, turned into an Array; the table
   * change is reported only after the adapter returns, so a thrown exception skips it.
   */
  public override suspend fun insertListAsync(entities: List<ClazzLogAttendanceRecord>):
      Array<Long>  {
    val _retVal = _insertAdapterClazzLogAttendanceRecord_.insertListAndReturnIds(entities,
        _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
    return _retVal.toTypedArray()
  }

  /**
   * Looks up one record by its primary uid and returns null when no row matches.
   */
  public override fun findByUid(uid: Long): ClazzLogAttendanceRecord? {
    var _result: ClazzLogAttendanceRecord? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * from ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordUid = ?")
      _stmt.setLong(1, uid)
      _resultSet = _stmt.executeQuery()
      // Uses if rather than while, so at most the first matching row is read and any further rows
      // are ignored.
      if(_resultSet.next()) {
        val tmpClazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmpClazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmpClazzLogAttendanceRecordPersonUid = _resultSet.getLong("clazzLogAttendanceRecordPersonUid")
        val tmpAttendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmpClazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmpClazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmpClazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val tmpClazzLogAttendanceRecordLastChangedTime = _resultSet.getLong("clazzLogAttendanceRecordLastChangedTime")
        _result = ClazzLogAttendanceRecord().apply {
          this.clazzLogAttendanceRecordUid = tmpClazzLogAttendanceRecordUid
          this.clazzLogAttendanceRecordClazzLogUid = tmpClazzLogAttendanceRecordClazzLogUid
          this.clazzLogAttendanceRecordPersonUid = tmpClazzLogAttendanceRecordPersonUid
          this.attendanceStatus = tmpAttendanceStatus
          this.clazzLogAttendanceRecordMasterChangeSeqNum = tmpClazzLogAttendanceRecordMasterChangeSeqNum
          this.clazzLogAttendanceRecordLocalChangeSeqNum = tmpClazzLogAttendanceRecordLocalChangeSeqNum
          this.clazzLogAttendanceRecordLastChangedBy = tmpClazzLogAttendanceRecordLastChangedBy
          this.clazzLogAttendanceRecordLastChangedTime = tmpClazzLogAttendanceRecordLastChangedTime
        }
      }
    } catch(_e: SQLException) {
      // Printing before wrapping keeps the original trace on the console; the RuntimeException
      // carries the SQLException as its cause for callers that inspect it.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening; the null checks cover a failure part way through, e.g.
      // prepareStatement throwing leaves _stmt and _resultSet null so only _con is closed.
      if(_resultSet != null)_resultSet.close()
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    return _result
  }

  /**
   * Applies every entity's column values to the row with the same uid, all on one connection and
   * one prepared statement reused for each entity.
   */
  public override suspend fun updateListAsync(entities: List<ClazzLogAttendanceRecord>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzLogAttendanceRecord SET clazzLogAttendanceRecordClazzLogUid = ?, clazzLogAttendanceRecordPersonUid = ?, attendanceStatus = ?, clazzLogAttendanceRecordMasterChangeSeqNum = ?, clazzLogAttendanceRecordLocalChangeSeqNum = ?, clazzLogAttendanceRecordLastChangedBy = ?, clazzLogAttendanceRecordLastChangedTime = ? WHERE clazzLogAttendanceRecordUid = ?")
      // Turning off autocommit makes the whole loop one transaction, so rows are written together
      // by the single commit after the loop instead of one commit per executeUpdate.
      _con.autoCommit = false
      for(_entity in entities) {
        _stmt.setLong(1, _entity.clazzLogAttendanceRecordClazzLogUid)
        _stmt.setLong(2, _entity.clazzLogAttendanceRecordPersonUid)
        _stmt.setInt(3, _entity.attendanceStatus)
        _stmt.setLong(4, _entity.clazzLogAttendanceRecordMasterChangeSeqNum)
        _stmt.setLong(5, _entity.clazzLogAttendanceRecordLocalChangeSeqNum)
        _stmt.setInt(6, _entity.clazzLogAttendanceRecordLastChangedBy)
        _stmt.setLong(7, _entity.clazzLogAttendanceRecordLastChangedTime)
        // The uid is bound last because it sits in the WHERE clause after the seven SET columns;
        // unlike the insert it is never replaced by NULL, so an entity with uid 0 only matches a
        // row whose uid is 0.
        _stmt.setLong(8, _entity.clazzLogAttendanceRecordUid)
        _stmt.executeUpdate()
      }
      // Reached only when every executeUpdate ran without an SQLException; an empty list still
      // commits and reaches the change report below.
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    // Runs after the finally block has closed the connection, and only when no exception escaped,
    // including for an empty list where nothing was written.
    _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
  }

  public override suspend
      /**
       * Returns every attendance record of one clazz log, each carrying its Person when the join
       * found one.
       */
      fun findByClazzLogUid(clazzLogUid: Long): List<ClazzLogAttendanceRecordWithPerson> {
    val _result = mutableListOf<ClazzLogAttendanceRecordWithPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The LEFT JOIN keeps records with no matching Person, and for those rows every Person.*
      // column comes back as SQL NULL.
      _stmt = _con.prepareStatement("SELECT ClazzLogAttendanceRecord.*, Person.*\n         FROM ClazzLogAttendanceRecord \n         LEFT JOIN Person ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordPersonUid = Person.personUid\n         WHERE clazzLogAttendanceRecordClazzLogUid = ?")
      _stmt.setLong(1, clazzLogUid)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val tmpClazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmpClazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmpClazzLogAttendanceRecordPersonUid = _resultSet.getLong("clazzLogAttendanceRecordPersonUid")
        val tmpAttendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmpClazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmpClazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmpClazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val tmpClazzLogAttendanceRecordLastChangedTime = _resultSet.getLong("clazzLogAttendanceRecordLastChangedTime")
        val _entity = ClazzLogAttendanceRecordWithPerson().apply {
          this.clazzLogAttendanceRecordUid = tmpClazzLogAttendanceRecordUid
          this.clazzLogAttendanceRecordClazzLogUid = tmpClazzLogAttendanceRecordClazzLogUid
          this.clazzLogAttendanceRecordPersonUid = tmpClazzLogAttendanceRecordPersonUid
          this.attendanceStatus = tmpAttendanceStatus
          this.clazzLogAttendanceRecordMasterChangeSeqNum = tmpClazzLogAttendanceRecordMasterChangeSeqNum
          this.clazzLogAttendanceRecordLocalChangeSeqNum = tmpClazzLogAttendanceRecordLocalChangeSeqNum
          this.clazzLogAttendanceRecordLastChangedBy = tmpClazzLogAttendanceRecordLastChangedBy
          this.clazzLogAttendanceRecordLastChangedTime = tmpClazzLogAttendanceRecordLastChangedTime
        }
        // Counts how many of the Person columns read below were SQL NULL, to tell an unmatched
        // join apart from a real Person.
        var _person_nullFieldCount = 0
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so wasNull right after
        // each read is the only way to know the column was actually NULL.
        val tmpPersonUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpUsername = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpFirstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpLastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpEmailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPhoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpGender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpActive = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpAdmin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpFatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpFatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpMotherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpMotherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonGoldoziType = _resultSet.getInt("personGoldoziType")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonWeGroupUid = _resultSet.getLong("personWeGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonCreatedBy = _resultSet.getLong("personCreatedBy")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonLct = _resultSet.getLong("personLct")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        val tmpPersonCountry = _resultSet.getString("personCountry")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        // 26 is the number of Person columns read above, so the Person is built unless all of them
        // were NULL; with no matching Person every column is NULL, the count reaches 26 and person
        // is left untouched, while a Person with only personUid and username set gives 24 and is
        // attached.
        if(_person_nullFieldCount < 26) {
          // Creates a Person only when the record has none yet, then copies all 26 values in, with
          // NULL string columns copied as null and NULL numeric columns as 0 or false.
          if(_entity.person == null) {
            _entity.person = Person()
          }
          _entity.person!!.personUid = tmpPersonUid
          _entity.person!!.username = tmpUsername
          _entity.person!!.firstNames = tmpFirstNames
          _entity.person!!.lastName = tmpLastName
          _entity.person!!.emailAddr = tmpEmailAddr
          _entity.person!!.phoneNum = tmpPhoneNum
          _entity.person!!.gender = tmpGender
          _entity.person!!.active = tmpActive
          _entity.person!!.admin = tmpAdmin
          _entity.person!!.personNotes = tmpPersonNotes
          _entity.person!!.fatherName = tmpFatherName
          _entity.person!!.fatherNumber = tmpFatherNumber
          _entity.person!!.motherName = tmpMotherName
          _entity.person!!.motherNum = tmpMotherNum
          _entity.person!!.dateOfBirth = tmpDateOfBirth
          _entity.person!!.personAddress = tmpPersonAddress
          _entity.person!!.personOrgId = tmpPersonOrgId
          _entity.person!!.personGroupUid = tmpPersonGroupUid
          _entity.person!!.personGoldoziType = tmpPersonGoldoziType
          _entity.person!!.personWeGroupUid = tmpPersonWeGroupUid
          _entity.person!!.personCreatedBy = tmpPersonCreatedBy
          _entity.person!!.personMasterChangeSeqNum = tmpPersonMasterChangeSeqNum
          _entity.person!!.personLocalChangeSeqNum = tmpPersonLocalChangeSeqNum
          _entity.person!!.personLastChangedBy = tmpPersonLastChangedBy
          _entity.person!!.personLct = tmpPersonLct
          _entity.person!!.personCountry = tmpPersonCountry
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null)_resultSet.close()
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    // Empty when no record has the given clazz log uid; rows are added in the order the query
    // returned them.
    return _result
  }

  /**
   * Moves every attendance record from one clazz log uid to another in a single UPDATE statement.
   */
  public override fun updateRescheduledClazzLogUids(oldClazzLogUid: Long, newClazzLogUid: Long) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The last changed by value is taken from the first row of SyncNode at update time; when
      // SyncNode has no rows the scalar subquery yields NULL for that column.
      _stmt = _con.prepareStatement("UPDATE ClazzLogAttendanceRecord\n        SET clazzLogAttendanceRecordClazzLogUid = ?,\n        clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE clazzLogAttendanceRecordClazzLogUid = ?\n    ")
      _stmt.setLong(1, newClazzLogUid)
      _stmt.setLong(2, oldClazzLogUid)
      val _numUpdates = _stmt.executeUpdate()
      // The table change is reported only when at least one row was moved, so a call whose old uid
      // matches nothing stays silent.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
  }

  /**
   * Inserts one record and returns the id from insertAndReturnId, then reports the table change;
   * an exception from the adapter skips that report.
   */
  public override fun insert(entity: ClazzLogAttendanceRecord): Long {
    val _retVal = _insertAdapterClazzLogAttendanceRecord_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
    return _retVal
  }

  /**
   * Does the same work as insert with the same adapter call, offered as a suspend function.
   */
  public override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
    val _retVal = _insertAdapterClazzLogAttendanceRecord_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
    return _retVal
  }

  /**
   * Inserts the list without collecting ids, then reports the table change once for the whole
   * list.
   */
  public override fun insertList(entityList: List<ClazzLogAttendanceRecord>) {
    _insertAdapterClazzLogAttendanceRecord_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
  }

  /**
   * Same steps as updateListAsync: one prepared statement, autocommit off, one commit after all
   * entities, then a single change report.
   */
  public override fun updateList(entityList: List<ClazzLogAttendanceRecord>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzLogAttendanceRecord SET clazzLogAttendanceRecordClazzLogUid = ?, clazzLogAttendanceRecordPersonUid = ?, attendanceStatus = ?, clazzLogAttendanceRecordMasterChangeSeqNum = ?, clazzLogAttendanceRecordLocalChangeSeqNum = ?, clazzLogAttendanceRecordLastChangedBy = ?, clazzLogAttendanceRecordLastChangedTime = ? WHERE clazzLogAttendanceRecordUid = ?")
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.clazzLogAttendanceRecordClazzLogUid)
        _stmt.setLong(2, _entity.clazzLogAttendanceRecordPersonUid)
        _stmt.setInt(3, _entity.attendanceStatus)
        _stmt.setLong(4, _entity.clazzLogAttendanceRecordMasterChangeSeqNum)
        _stmt.setLong(5, _entity.clazzLogAttendanceRecordLocalChangeSeqNum)
        _stmt.setInt(6, _entity.clazzLogAttendanceRecordLastChangedBy)
        _stmt.setLong(7, _entity.clazzLogAttendanceRecordLastChangedTime)
        _stmt.setLong(8, _entity.clazzLogAttendanceRecordUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
  }

  /**
   * Updates one row matched by uid without turning off autocommit, and reports the table change
   * even when no row had that uid, since the executeUpdate count is not checked.
   */
  public override fun update(entity: ClazzLogAttendanceRecord) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzLogAttendanceRecord SET clazzLogAttendanceRecordClazzLogUid = ?, clazzLogAttendanceRecordPersonUid = ?, attendanceStatus = ?, clazzLogAttendanceRecordMasterChangeSeqNum = ?, clazzLogAttendanceRecordLocalChangeSeqNum = ?, clazzLogAttendanceRecordLastChangedBy = ?, clazzLogAttendanceRecordLastChangedTime = ? WHERE clazzLogAttendanceRecordUid = ?")
      _stmt.setLong(1, entity.clazzLogAttendanceRecordClazzLogUid)
      _stmt.setLong(2, entity.clazzLogAttendanceRecordPersonUid)
      _stmt.setInt(3, entity.attendanceStatus)
      _stmt.setLong(4, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
      _stmt.setLong(5, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
      _stmt.setInt(6, entity.clazzLogAttendanceRecordLastChangedBy)
      _stmt.setLong(7, entity.clazzLogAttendanceRecordLastChangedTime)
      _stmt.setLong(8, entity.clazzLogAttendanceRecordUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_stmt != null)_stmt.close()
      if(_con != null)_con.close()
    }
    _db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
  }
}
