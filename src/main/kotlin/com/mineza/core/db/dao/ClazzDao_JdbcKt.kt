/*
 * Maps the Clazz table and its joins to entity objects over plain JDBC. A one-shot read opens a
 * connection, prepares and binds its SQL, copies each column by name onto a fresh entity, then
 * closes result set, statement and connection in a finally block, wrapping any SQLException in a
 * RuntimeException. Live reads put that same work inside a DoorLiveDataJdbcImpl block, and paged
 * reads split it into makeQuery and makeObjectList of a DoorDataSourceJdbc.Factory. Joined reads
 * attach a nested HolidayCalendar, School or ClazzMember only when at least one of its columns is
 * non-null. Inserts go through _insertAdapterClazz_ and updates through a hand-bound UPDATE, each
 * followed by handleTableChanged.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzWithDisplayDetails
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchool
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails
import com.mineza.lib.db.entities.ClazzWithSchool
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.School
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ClazzDao. Each query runs the SQL of its @Query in ClazzDao_Repo on a
 * connection of its own from _db; each write tells _db which tables it changed, so that live data
 * and paged lists over them load again.
 */
class ClazzDao_JdbcKt(
    public val _db: DoorDatabase
) : ClazzDao() {
  /**
   * Builds and binds the INSERT for Clazz rows; insert, insertAsync, insertList and
   * insertListAsync all hand it a new connection from _db. It is created with _db.jdbcDbType, the
   * same value makeSql checks when choosing the uid placeholder.
   */
  public val _insertAdapterClazz_: EntityInsertionAdapter<Clazz> =
      object : EntityInsertionAdapter<Clazz>(_db.jdbcDbType) {
    // Returns the INSERT text, and returnsId asks for a RETURNING clause that only db type 2 adds.
    // For type 2 with returnsId the text ends in VALUES
    // (COALESCE(?,nextval('Clazz_clazzUid_seq')), ?, …, ?) RETURNING clazzUid. For any other type
    // the first value is a bare ? and nothing follows the closing parenthesis, whatever returnsId
    // is.
    public override fun makeSql(returnsId: Boolean): String {
      val sb = StringBuilder()
      // The 22 columns here fix the parameter numbers used by bindPreparedStmtToEntity: clazzUid
      // is 1, clazzName 2 and so on up to clazzParentsPersonGroupUid at 22. Adding, removing or
      // moving a column means changing this list, the placeholder count and every bind index
      // together.
      sb.append("INSERT INTO Clazz (clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid, clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime, clazzFeatures, clazzSchoolUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum, clazzLastChangedBy, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid, clazzPendingStudentsPersonGroupUid, clazzCode, clazzLct, clazzParentsPersonGroupUid)")
      sb.append(" VALUES (")
      // PostgreSQL (db type 2) takes the uid from its sequence when none is given
      sb.append(when(this@ClazzDao_JdbcKt._db.jdbcDbType) {
              // nextval draws the next value of Clazz_clazzUid_seq only when the bound uid is
              // NULL, so an explicit uid such as 42 is stored as 42 and leaves the sequence
              // untouched.
              2 -> "COALESCE(?,nextval('Clazz_clazzUid_seq'))"
              else -> "?"
          })
      // Twenty-one more placeholders, so with the first one there are 22, one for each listed
      // column.
      sb.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
      if(this@ClazzDao_JdbcKt._db.jdbcDbType == 2 && returnsId) {
        sb.append(" RETURNING clazzUid ")
      }
      return sb.toString()
    }

    // Binds one entity to the statement from makeSql, with parameter n going to the nth column
    // named there. Only the uid is bound conditionally. Every other field is bound as it stands,
    // so a 0 in any of them is written as 0, not as NULL.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Clazz) {
      // A uid of 0 is bound as NULL: the database gives the row its key
      if(entity.clazzUid == 0L) {
        // Only exactly 0L takes this branch; a negative uid is not 0 and is stored as given.
        stmt.setObject(1, null)
      }else {
        stmt.setLong(1, entity.clazzUid)
      }
      // setString accepts null, so a Clazz with no name or description is written with NULL in
      // those columns.
      stmt.setString(2, entity.clazzName)
      stmt.setString(3, entity.clazzDesc)
      // attendanceAverage is a Float here; updateClazzAttendanceAverageAsync later overwrites the
      // stored value with a ratio computed from ClazzLog.
      stmt.setFloat(4, entity.attendanceAverage)
      stmt.setLong(5, entity.clazzHolidayUMCalendarUid)
      stmt.setLong(6, entity.clazzScheuleUMCalendarUid)
      // setBoolean leaves the storage form to the driver. The reads below test CAST(isClazzActive
      // AS INTEGER) = 1, so a true written here is what makes the row count as active in findAll,
      // findAllLive, findByClazzName and the school queries.
      stmt.setBoolean(7, entity.isClazzActive)
      stmt.setLong(8, entity.clazzLocationUid)
      // clazzStartTime and clazzEndTime are stored as Long values. findClazzesWithPermission with
      // filter 1 compares currentTime against them with BETWEEN, which includes both ends.
      stmt.setLong(9, entity.clazzStartTime)
      stmt.setLong(10, entity.clazzEndTime)
      stmt.setLong(11, entity.clazzFeatures)
      // A clazzSchoolUid of 0 marks a class with no school in the queries below.
      // findClazzesWithPermission can keep only such classes, and the effective-calendar join
      // skips the school fallback for them.
      stmt.setLong(12, entity.clazzSchoolUid)
      stmt.setLong(13, entity.clazzMasterChangeSeqNum)
      stmt.setLong(14, entity.clazzLocalChangeSeqNum)
      // clazzLastChangedBy is the one Int field of the row and is bound with setInt.
      // updateSchoolOnClazzUid and updateClazzAttendanceAverageAsync set it from
      // SyncNode.nodeClientId instead of from an entity.
      stmt.setInt(15, entity.clazzLastChangedBy)
      stmt.setString(16, entity.clazzTimeZone)
      stmt.setLong(17, entity.clazzStudentsPersonGroupUid)
      stmt.setLong(18, entity.clazzTeachersPersonGroupUid)
      stmt.setLong(19, entity.clazzPendingStudentsPersonGroupUid)
      // clazzCode is the column that findByClazzCode matches against.
      stmt.setString(20, entity.clazzCode)
      stmt.setLong(21, entity.clazzLct)
      stmt.setLong(22, entity.clazzParentsPersonGroupUid)
    }
  }

  /**
   * Loads one Clazz by uid on the calling thread and returns null when no row has that uid. Each
   * call opens its own connection and closes it before returning, so no connection is held between
   * calls.
   */
  public override fun findByUid(uid: Long): Clazz? {
    var _result: Clazz? = null
    // The three holders are declared before the try and filled as each resource opens, so the
    // finally block closes exactly what was opened. For example, if prepareStatement throws, only
    // the connection is non-null and only it is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // openConnection is called once per query, and the connection it returns is closed in this
      // method's finally block.
      val _con = _db.openConnection()
      _conToClose = _con
      // The uid is passed as a parameter and never spliced into the text, so the same statement
      // text serves every uid.
      val _stmt = _con.prepareStatement("SELECT * FROM Clazz WHERE clazzUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read and any further rows are ignored. With no row, _result stays
      // null and null is returned.
      if(_resultSet.next()) {
        // Columns are read by name, so their order in SELECT * does not matter. A SQL NULL reads
        // as 0 from getLong, getInt and getFloat and as false from getBoolean, so these fields
        // cannot tell NULL from zero.
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        // getString keeps a SQL NULL as Kotlin null, so clazzName and the other text fields may
        // come back null.
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        // The entity is built with its no-argument constructor and then filled field by field, so
        // a Clazz field not assigned below would keep the constructor's default.
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs on success and on failure, in reverse order of opening: result set, then
      // statement, then connection. An exception thrown by one close skips the closes after it.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An unknown uid returns null without error; errors leave only as the RuntimeException above.
    return _result
  }

  /**
   * Returns a DoorLiveData whose block performs the same single-row read as findByUid. The block's
   * last expression, _liveResult, is the value it yields, which is null when the uid has no row.
   */
  public override fun findByUidLive(uid: Long): DoorLiveData<Clazz?> {
    // Clazz is the only table named, so only a change reported for Clazz, as every write in this
    // class reports, makes the value load again.
    val _result = DoorLiveDataJdbcImpl<Clazz?>(_db, listOf("Clazz")) {
      var _liveResult: Clazz? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // This is the same lookup as findByUid; SQL keywords are case-insensitive, so From and
        // FROM behave alike.
        val _stmt = _con.prepareStatement("SELECT * From Clazz WHERE clazzUid = ?")
        _stmtToClose = _stmt
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          val tmp_clazzUid = _resultSet.getLong("clazzUid")
          val tmp_clazzName = _resultSet.getString("clazzName")
          val tmp_clazzDesc = _resultSet.getString("clazzDesc")
          val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
          val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
          val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
          val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
          val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
          val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
          val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
          val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
          val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
          val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
          val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
          val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
          val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
          val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
          val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
          val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          val tmp_clazzCode = _resultSet.getString("clazzCode")
          val tmp_clazzLct = _resultSet.getLong("clazzLct")
          val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
          val _entity = Clazz()
          _entity.clazzUid = tmp_clazzUid
          _entity.clazzName = tmp_clazzName
          _entity.clazzDesc = tmp_clazzDesc
          _entity.attendanceAverage = tmp_attendanceAverage
          _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
          _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
          _entity.isClazzActive = tmp_isClazzActive
          _entity.clazzLocationUid = tmp_clazzLocationUid
          _entity.clazzStartTime = tmp_clazzStartTime
          _entity.clazzEndTime = tmp_clazzEndTime
          _entity.clazzFeatures = tmp_clazzFeatures
          _entity.clazzSchoolUid = tmp_clazzSchoolUid
          _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
          _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
          _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
          _entity.clazzTimeZone = tmp_clazzTimeZone
          _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
          _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
          _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
          _entity.clazzCode = tmp_clazzCode
          _entity.clazzLct = tmp_clazzLct
          _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
          _liveResult = _entity
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // The connection is closed before the block yields its value, so each load opens and
        // closes a connection of its own.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
    }
    return _result
  }

  /**
   * Finds a class by its clazzCode. The function is suspend only in its signature: nothing here
   * switches threads, so the JDBC calls run on whatever thread executes the caller.
   */
  public override suspend fun findByClazzCode(code: String): Clazz? {
    var _result: Clazz? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // There is no ORDER BY and no LIMIT, so if several rows share the code the database decides
      // which comes first, and only that row is mapped. No matching row gives null.
      val _stmt = _con.prepareStatement("SELECT * FROM Clazz WHERE clazzCode = ?")
      _stmtToClose = _stmt
      _stmt.setString(1, code)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        _result = _entity
      }
    } catch(_e: SQLException) {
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
   * Despite its name, this live list holds only active classes, the rows whose isClazzActive casts
   * to 1. It loads again whenever Clazz is reported changed.
   */
  public override fun findAllLive(): DoorLiveData<List<Clazz>> {
    val _result = DoorLiveDataJdbcImpl<List<Clazz>>(_db, listOf("Clazz")) {
      // A new list is built on every load, so a list handed out earlier is not changed by a later
      // load.
      val _liveResult = mutableListOf<Clazz>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // Casting to INTEGER lets one comparison with 1 work whether the database keeps the
        // boolean as a bool or as a number. Inactive classes and rows whose isClazzActive is NULL
        // are left out, since NULL = 1 is not true.
        val _stmt = _con.prepareStatement("SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Each row becomes one entity, appended in the order the database returns them; with no
        // ORDER BY, that order is not fixed. When there are no active classes the result is an
        // empty list, not null.
        while(_resultSet.next()) {
          val tmp_clazzUid = _resultSet.getLong("clazzUid")
          val tmp_clazzName = _resultSet.getString("clazzName")
          val tmp_clazzDesc = _resultSet.getString("clazzDesc")
          val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
          val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
          val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
          val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
          val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
          val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
          val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
          val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
          val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
          val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
          val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
          val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
          val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
          val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
          val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
          val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          val tmp_clazzCode = _resultSet.getString("clazzCode")
          val tmp_clazzLct = _resultSet.getLong("clazzLct")
          val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
          val _entity = Clazz()
          _entity.clazzUid = tmp_clazzUid
          _entity.clazzName = tmp_clazzName
          _entity.clazzDesc = tmp_clazzDesc
          _entity.attendanceAverage = tmp_attendanceAverage
          _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
          _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
          _entity.isClazzActive = tmp_isClazzActive
          _entity.clazzLocationUid = tmp_clazzLocationUid
          _entity.clazzStartTime = tmp_clazzStartTime
          _entity.clazzEndTime = tmp_clazzEndTime
          _entity.clazzFeatures = tmp_clazzFeatures
          _entity.clazzSchoolUid = tmp_clazzSchoolUid
          _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
          _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
          _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
          _entity.clazzTimeZone = tmp_clazzTimeZone
          _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
          _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
          _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
          _entity.clazzCode = tmp_clazzCode
          _entity.clazzLct = tmp_clazzLct
          _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
          _liveResult.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // The block's value is the filled list. If the query fails, the block throws a
      // RuntimeException instead.
      _liveResult
    }
    return _result
  }

  /**
   * This is the one-shot form of findAllLive with the same filter to active classes; the list is
   * built once and not watched.
   */
  public override fun findAll(): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list is filled completely before it is returned. A failure part way through throws, and
    // no partial list is returned.
    return _result
  }

  /**
   * Uses the same query and mapping as findByUid under a suspend signature; the JDBC work still
   * blocks the thread it runs on.
   */
  public override suspend fun findByUidAsync(uid: Long): Clazz? {
    var _result: Clazz? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Clazz WHERE clazzUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        _result = _entity
      }
    } catch(_e: SQLException) {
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
   * Loads a class together with the HolidayCalendar named by its own clazzHolidayUMCalendarUid and
   * with its School. Unlike findClazzesWithEffectiveHolidayCalendarAndFilter, there is no fallback
   * to the school's calendar, so a class whose calendar uid is 0 gets no calendar unless a
   * calendar row has umCalendarUid 0.
   */
  public override suspend fun findByUidWithHolidayCalendarAsync(uid: Long): ClazzWithHolidayCalendarAndSchool? {
    var _result: ClazzWithHolidayCalendarAndSchool? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Both joins are LEFT JOINs, so the class row comes back even when its calendar or school is
      // missing, with every column of the missing side NULL. Reading columns by bare name relies
      // on Clazz, HolidayCalendar and School sharing no column name.
      val _stmt = _con.prepareStatement("SELECT Clazz.*, HolidayCalendar.*, School.* FROM Clazz \n            LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n            LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n            WHERE Clazz.clazzUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        // The class fields are filled exactly as in findByUid. The nested objects are added
        // afterwards, and only when their joined columns hold data.
        val _entity = ClazzWithHolidayCalendarAndSchool()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        // Each of the eight calendar columns adds one to this count when wasNull reports SQL NULL.
        // wasNull describes only the last value read, so each check has to follow its own get call
        // directly.
        var _holidayCalendar_nullFieldCount = 0
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        // This wasNull refers to the getLong just above: a NULL umCalendarUid reads as 0 and is
        // counted here.
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarName = _resultSet.getString("umCalendarName")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        if(_holidayCalendar_nullFieldCount < 8) {
          val _holidayCalendar = HolidayCalendar()
          _holidayCalendar.umCalendarUid = tmp_umCalendarUid
          _holidayCalendar.umCalendarName = tmp_umCalendarName
          _holidayCalendar.umCalendarCategory = tmp_umCalendarCategory
          _holidayCalendar.umCalendarActive = tmp_umCalendarActive
          _holidayCalendar.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          _holidayCalendar.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          _holidayCalendar.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
          _holidayCalendar.umCalendarLct = tmp_umCalendarLct
          _entity.holidayCalendar = _holidayCalendar
        }
        // School follows the same rule across its 21 columns: the school object is attached only
        // if at least one of them is non-null.
        var _school_nullFieldCount = 0
        val tmp_schoolUid = _resultSet.getLong("schoolUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolName = _resultSet.getString("schoolName")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolDesc = _resultSet.getString("schoolDesc")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolAddress = _resultSet.getString("schoolAddress")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolGender = _resultSet.getInt("schoolGender")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLct = _resultSet.getLong("schoolLct")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        if(_school_nullFieldCount < 21) {
          val _school = School()
          _school.schoolUid = tmp_schoolUid
          _school.schoolName = tmp_schoolName
          _school.schoolDesc = tmp_schoolDesc
          _school.schoolAddress = tmp_schoolAddress
          _school.schoolActive = tmp_schoolActive
          _school.schoolPhoneNumber = tmp_schoolPhoneNumber
          _school.schoolGender = tmp_schoolGender
          _school.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          _school.schoolFeatures = tmp_schoolFeatures
          _school.schoolLocationLong = tmp_schoolLocationLong
          _school.schoolLocationLatt = tmp_schoolLocationLatt
          _school.schoolEmailAddress = tmp_schoolEmailAddress
          _school.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          _school.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          _school.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          _school.schoolCode = tmp_schoolCode
          _school.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          _school.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          _school.schoolLastChangedBy = tmp_schoolLastChangedBy
          _school.schoolTimeZone = tmp_schoolTimeZone
          _school.schoolLct = tmp_schoolLct
          _entity.school = _school
        }
        _result = _entity
      }
    } catch(_e: SQLException) {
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
   * Lists the active classes whose clazzSchoolUid equals schoolUid. A schoolUid of 0 lists active
   * classes with no school set, and an unknown uid gives an empty list.
   */
  public override suspend fun findAllClazzesBySchool(schoolUid: Long): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ")
      _stmtToClose = _stmt
      _stmt.setLong(1, schoolUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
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
   * This is the paged, watched form of findAllClazzesBySchool: the factory pages with LIMIT and
   * OFFSET and loads again when Clazz changes.
   */
  public override fun findAllClazzesBySchoolLive(schoolUid: Long): DataSource.Factory<Int, Clazz> {
    val _result = object : DoorDataSourceJdbc.Factory<Int, Clazz>(_db, listOf("Clazz")) {
      // Returns the SQL, the query parameters and the paging values as three separate parts. The
      // parameter list covers the one placeholder before LIMIT, and listOf(limit, offset) matches
      // the two placeholders after it, in that order. For example, a page of 20 rows starting at
      // row 40 uses limit 20 and offset 40.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // With no ORDER BY, the split of rows into pages follows whatever row order the database
        // uses.
        val _sql = "SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1  LIMIT ? OFFSET ?"
        // schoolUid is captured by the anonymous factory, so every page of this factory uses the
        // uid given when the factory was made.
        val _queryParams = listOf<Any>(schoolUid)
        return Triple(_sql, _queryParams, listOf(limit, offset))
      }

      // Maps every row of the page's result set with the same column reads as findByUid. It only
      // reads the set and neither opens nor closes anything.
      protected override fun makeObjectList(resultSet: ResultSet): List<Clazz> {
        val _liveResult = mutableListOf<Clazz>()
        while(resultSet.next()) {
          val tmp_clazzUid = resultSet.getLong("clazzUid")
          val tmp_clazzName = resultSet.getString("clazzName")
          val tmp_clazzDesc = resultSet.getString("clazzDesc")
          val tmp_attendanceAverage = resultSet.getFloat("attendanceAverage")
          val tmp_clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
          val tmp_clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
          val tmp_isClazzActive = resultSet.getBoolean("isClazzActive")
          val tmp_clazzLocationUid = resultSet.getLong("clazzLocationUid")
          val tmp_clazzStartTime = resultSet.getLong("clazzStartTime")
          val tmp_clazzEndTime = resultSet.getLong("clazzEndTime")
          val tmp_clazzFeatures = resultSet.getLong("clazzFeatures")
          val tmp_clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
          val tmp_clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
          val tmp_clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
          val tmp_clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
          val tmp_clazzTimeZone = resultSet.getString("clazzTimeZone")
          val tmp_clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
          val tmp_clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
          val tmp_clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          val tmp_clazzCode = resultSet.getString("clazzCode")
          val tmp_clazzLct = resultSet.getLong("clazzLct")
          val tmp_clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
          val _entity = Clazz()
          _entity.clazzUid = tmp_clazzUid
          _entity.clazzName = tmp_clazzName
          _entity.clazzDesc = tmp_clazzDesc
          _entity.attendanceAverage = tmp_attendanceAverage
          _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
          _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
          _entity.isClazzActive = tmp_isClazzActive
          _entity.clazzLocationUid = tmp_clazzLocationUid
          _entity.clazzStartTime = tmp_clazzStartTime
          _entity.clazzEndTime = tmp_clazzEndTime
          _entity.clazzFeatures = tmp_clazzFeatures
          _entity.clazzSchoolUid = tmp_clazzSchoolUid
          _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
          _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
          _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
          _entity.clazzTimeZone = tmp_clazzTimeZone
          _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
          _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
          _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
          _entity.clazzCode = tmp_clazzCode
          _entity.clazzLct = tmp_clazzLct
          _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
          _liveResult.add(_entity)
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Moves one class to another school and stamps clazzLastChangedBy in a single UPDATE. No entity
   * is read or written, so Clazz objects already loaded keep their old clazzSchoolUid until they
   * are read again.
   */
  public override suspend fun updateSchoolOnClazzUid(clazzUid: Long, schoolUid: Long) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The node id comes from a subquery on SyncNode, so this work runs entirely in the database
      // and the caller never supplies clazzLastChangedBy.
      val _stmt = _con.prepareStatement("UPDATE Clazz SET clazzSchoolUid = ?,  clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) WHERE clazzUid = ? ")
      _stmtToClose = _stmt
      _stmt.setLong(1, schoolUid)
      _stmt.setLong(2, clazzUid)
      // executeUpdate returns the number of rows changed, which is 0 when no row has the clazzUid.
      val _numUpdates = _stmt.executeUpdate()
      // Listeners on Clazz are told only when a row actually changed, so an update of an unknown
      // uid triggers no reload.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("Clazz"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * The active classes that [personUid] has [permission] for through the roles of its groups (all classes
   * for an admin), each with its member counts and the person's own membership.
   */
  public override fun findClazzesWithPermission(searchQuery: String, personUid: Long, excludeSchoolUid: Long, sortOrder: Int, filter: Int, currentTime: Long, permission: Long): DataSource.Factory<Int, ClazzWithListDisplayDetails> {
    // All six tables the query reads are listed, so a change to group membership, roles, persons,
    // classes or class members makes the paged list load again.
    val _result = object : DoorDataSourceJdbc.Factory<Int, ClazzWithListDisplayDetails>(_db, listOf("PersonGroupMember", "EntityRole", "Role", "Person", "Clazz", "ClazzMember")) {
      // The WHERE clause keeps active classes whose name is LIKE searchQuery, so the caller
      // supplies any wildcards, e.g. "%bio%" for names containing bio. An excludeSchoolUid of 0
      // turns off both school clauses. A nonzero value such as 7 drops classes of school 7 and,
      // through the second clause, keeps only classes whose clazzSchoolUid is 0. filter 1 keeps
      // classes whose start-to-end range holds currentTime: with currentTime 500, a class running
      // 100 to 900 stays and one running 100 to 400 goes.
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // Rows start from the person's PersonGroupMember rows and reach classes through
        // EntityRole. A class is reached by a role on table id 6 whose entity is the class, by a
        // role on table id 164 whose entity is the class's school, or, when the person's admin
        // flag casts to 1, for every class. The ClazzMember join looks up the person's first
        // membership row in each class; with none, COALESCE turns the condition into
        // clazzMemberUid = 0. Because rows start from group membership, a person in no group gets
        // no rows.
        val _sql = "\n        SELECT Clazz.*, ClazzMember.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers,\n        '' AS teacherNames,\n        0 AS lastRecorded\n        FROM \n        PersonGroupMember\n        LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n        LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  ?) > 0\n        LEFT JOIN Clazz ON \n            CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n            OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) \n            OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid =\n            COALESCE((SELECT ClazzMember.clazzMemberUid FROM ClazzMember\n             WHERE\n             ClazzMember.clazzMemberPersonUid = ?\n             AND ClazzMember.clazzMemberClazzUid = Clazz.clazzUid LIMIT 1), 0)\n        WHERE\n        PersonGroupMember.groupMemberPersonUid = ?\n        AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n        AND Clazz.clazzName like ?\n        AND ( ? = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = ?) ) \n        AND ( ? = 0 OR Clazz.clazzSchoolUid = 0 )\n        AND ( ? != 1 OR (? BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime))\n        GROUP BY Clazz.clazzUid, ClazzMember.clazzMemberUid\n        ORDER BY CASE ?\n            WHEN 3 THEN Clazz.attendanceAverage\n            ELSE 0\n        END ASC,\n        CASE ?\n            WHEN 1 THEN Clazz.clazzName\n            ELSE ''\n        END ASC,\n        CASE ?\n            WHEN 4 THEN Clazz.attendanceAverage\n            ELSE 0\n        END DESC,\n        CASE ?\n            WHEN 2 THEN clazz.Clazzname\n            ELSE ''\n        END DESC\n     LIMIT ? OFFSET ?"
        // Fourteen values in placeholder order: permission for the role bit test, then personUid
        // three times (admin lookup, membership lookup, group member filter), then searchQuery,
        // then excludeSchoolUid three times, then filter and currentTime, then sortOrder four
        // times, one per CASE in ORDER BY. Moving a placeholder in the SQL means reordering this
        // list to match.
        val _queryParams = listOf<Any>(permission, personUid, personUid, personUid, searchQuery, excludeSchoolUid, excludeSchoolUid, excludeSchoolUid, filter, currentTime, sortOrder, sortOrder, sortOrder, sortOrder)
        // In the ORDER BY, each CASE gives a constant unless sortOrder matches, so only one key
        // varies. sortOrder 1 sorts by name ascending, 2 by name descending, 3 by
        // attendanceAverage ascending and 4 by attendanceAverage descending; any other value
        // leaves the order unset. The role join keeps only roles sharing a bit with permission,
        // e.g. permission 4 with rolePermissions 6 gives 6 & 4 = 4 > 0.
        return Triple(_sql, _queryParams, listOf(limit, offset))
      }

      // The GROUP BY on class uid and member uid folds together the repeats that arise when
      // several of the person's groups or roles reach the same class. Each class on the page then
      // maps to one entity here.
      protected override fun makeObjectList(resultSet: ResultSet): List<ClazzWithListDisplayDetails> {
        val _liveResult = mutableListOf<ClazzWithListDisplayDetails>()
        // An empty page, such as an offset past the last class, maps to an empty list.
        while(resultSet.next()) {
          // numStudents and numTeachers come from subqueries counting ClazzMember rows of the
          // class with clazzMemberRole 1000 and 1001, over all members and not just the account's.
          // teacherNames and lastRecorded are fixed literals in the SELECT and are not computed
          // from any table.
          val tmp_numStudents = resultSet.getInt("numStudents")
          val tmp_numTeachers = resultSet.getInt("numTeachers")
          val tmp_teacherNames = resultSet.getString("teacherNames")
          val tmp_lastRecorded = resultSet.getLong("lastRecorded")
          val tmp_clazzUid = resultSet.getLong("clazzUid")
          val tmp_clazzName = resultSet.getString("clazzName")
          val tmp_clazzDesc = resultSet.getString("clazzDesc")
          val tmp_attendanceAverage = resultSet.getFloat("attendanceAverage")
          val tmp_clazzHolidayUMCalendarUid = resultSet.getLong("clazzHolidayUMCalendarUid")
          val tmp_clazzScheuleUMCalendarUid = resultSet.getLong("clazzScheuleUMCalendarUid")
          val tmp_isClazzActive = resultSet.getBoolean("isClazzActive")
          val tmp_clazzLocationUid = resultSet.getLong("clazzLocationUid")
          val tmp_clazzStartTime = resultSet.getLong("clazzStartTime")
          val tmp_clazzEndTime = resultSet.getLong("clazzEndTime")
          val tmp_clazzFeatures = resultSet.getLong("clazzFeatures")
          val tmp_clazzSchoolUid = resultSet.getLong("clazzSchoolUid")
          val tmp_clazzMasterChangeSeqNum = resultSet.getLong("clazzMasterChangeSeqNum")
          val tmp_clazzLocalChangeSeqNum = resultSet.getLong("clazzLocalChangeSeqNum")
          val tmp_clazzLastChangedBy = resultSet.getInt("clazzLastChangedBy")
          val tmp_clazzTimeZone = resultSet.getString("clazzTimeZone")
          val tmp_clazzStudentsPersonGroupUid = resultSet.getLong("clazzStudentsPersonGroupUid")
          val tmp_clazzTeachersPersonGroupUid = resultSet.getLong("clazzTeachersPersonGroupUid")
          val tmp_clazzPendingStudentsPersonGroupUid = resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          val tmp_clazzCode = resultSet.getString("clazzCode")
          val tmp_clazzLct = resultSet.getLong("clazzLct")
          val tmp_clazzParentsPersonGroupUid = resultSet.getLong("clazzParentsPersonGroupUid")
          val _entity = ClazzWithListDisplayDetails()
          _entity.numStudents = tmp_numStudents
          _entity.numTeachers = tmp_numTeachers
          _entity.teacherNames = tmp_teacherNames
          _entity.lastRecorded = tmp_lastRecorded
          _entity.clazzUid = tmp_clazzUid
          _entity.clazzName = tmp_clazzName
          _entity.clazzDesc = tmp_clazzDesc
          _entity.attendanceAverage = tmp_attendanceAverage
          _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
          _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
          _entity.isClazzActive = tmp_isClazzActive
          _entity.clazzLocationUid = tmp_clazzLocationUid
          _entity.clazzStartTime = tmp_clazzStartTime
          _entity.clazzEndTime = tmp_clazzEndTime
          _entity.clazzFeatures = tmp_clazzFeatures
          _entity.clazzSchoolUid = tmp_clazzSchoolUid
          _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
          _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
          _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
          _entity.clazzTimeZone = tmp_clazzTimeZone
          _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
          _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
          _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
          _entity.clazzCode = tmp_clazzCode
          _entity.clazzLct = tmp_clazzLct
          _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
          // The eleven ClazzMember columns come from the account's own membership row, joined
          // above, and not from any other member.
          var _clazzActiveMember_nullFieldCount = 0
          val tmp_clazzMemberUid = resultSet.getLong("clazzMemberUid")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberActive = resultSet.getBoolean("clazzMemberActive")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberAttendancePercentage = resultSet.getFloat("clazzMemberAttendancePercentage")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberClazzUid = resultSet.getLong("clazzMemberClazzUid")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberDateJoined = resultSet.getLong("clazzMemberDateJoined")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberDateLeft = resultSet.getLong("clazzMemberDateLeft")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberLastChangedBy = resultSet.getInt("clazzMemberLastChangedBy")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberLocalChangeSeqNum = resultSet.getLong("clazzMemberLocalChangeSeqNum")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberMasterChangeSeqNum = resultSet.getLong("clazzMemberMasterChangeSeqNum")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberPersonUid = resultSet.getLong("clazzMemberPersonUid")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          val tmp_clazzMemberRole = resultSet.getInt("clazzMemberRole")
          if(resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
          if(_clazzActiveMember_nullFieldCount < 11) {
            val _clazzActiveMember = ClazzMember()
            _clazzActiveMember.clazzMemberUid = tmp_clazzMemberUid
            _clazzActiveMember.clazzMemberActive = tmp_clazzMemberActive
            _clazzActiveMember.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
            _clazzActiveMember.clazzMemberClazzUid = tmp_clazzMemberClazzUid
            _clazzActiveMember.clazzMemberDateJoined = tmp_clazzMemberDateJoined
            _clazzActiveMember.clazzMemberDateLeft = tmp_clazzMemberDateLeft
            _clazzActiveMember.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
            _clazzActiveMember.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
            _clazzActiveMember.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
            _clazzActiveMember.clazzMemberPersonUid = tmp_clazzMemberPersonUid
            _clazzActiveMember.clazzMemberRole = tmp_clazzMemberRole
            _entity.clazzActiveMember = _clazzActiveMember
          }
          _liveResult.add(_entity)
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Matches clazzName with =, so "Math" does not find "Math 1". Only active classes are returned,
   * in no fixed order, and no match gives an empty list.
   */
  public override fun findByClazzName(name: String): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM Clazz WHERE clazzName = ? and CAST(isClazzActive AS INTEGER) = 1")
      _stmtToClose = _stmt
      _stmt.setString(1, name)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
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
   * Recomputes attendanceAverage for one class as the share of present marks in its ClazzLog rows
   * with clazzLogStatusFlag 4, and stamps clazzLastChangedBy from the first SyncNode row.
   */
  public override suspend fun updateClazzAttendanceAverageAsync(clazzUid: Long) {
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The average is present / MAX(1.0, present + partial + absent), cast to REAL so that it is
      // not integer division. For example, logs summing to 38 present, 1 partial and 1 absent give
      // 38 / 40 = 0.95. When the counts add up to 0, MAX raises the divisor to 1.0 and the result
      // is 0.0 instead of a division by zero.
      val _stmt = _con.prepareStatement("\n        UPDATE Clazz SET attendanceAverage = \n        CAST((SELECT SUM(clazzLogNumPresent) FROM ClazzLog WHERE clazzLogClazzUid = ? AND clazzLogStatusFlag = 4) AS REAL) /\n        CAST(MAX(1.0, (SELECT SUM(clazzLogNumPresent) + SUM(clazzLogNumPartial) + SUM(clazzLogNumAbsent)\n        FROM ClazzLog WHERE clazzLogClazzUid = ? AND clazzLogStatusFlag = 4)) AS REAL),\n        clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1)\n        WHERE clazzUid = ?\n    ")
      _stmtToClose = _stmt
      // The same clazzUid fills all three placeholders: the numerator's log filter, the
      // denominator's log filter and the row to update.
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, clazzUid)
      _stmt.setLong(3, clazzUid)
      val _numUpdates = _stmt.executeUpdate()
      // As in updateSchoolOnClazzUid, listeners hear of the change only when the class row exists.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("Clazz"))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * True when the person is an admin, or one of its groups has a role with [permission] on the class or
   * on its school.
   */
  public override suspend fun personHasPermissionWithClazz(accountPersonUid: Long, clazzUid: Long, permission: Long): Boolean {
    // _result starts false and would stay false if the query gave no row; SELECT EXISTS always
    // gives one row, and that row's value decides.
    var _result = false
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The subquery lists every admin person, plus every person with a role on this class (table
      // id 6) or on its school (table id 164) whose rolePermissions share a bit with permission.
      // The outer query asks whether the class exists and the account is in that list. For
      // example, permission 4 with rolePermissions 5 gives 5 & 4 = 4 > 0, so true, while
      // rolePermissions 2 gives 2 & 4 = 0, so false. A clazzUid with no row gives false even for
      // an admin.
      val _stmt = _con.prepareStatement("SELECT EXISTS(SELECT 1 FROM Clazz WHERE Clazz.clazzUid = ? AND ? IN (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         ? ) > 0)))")
      _stmtToClose = _stmt
      // Binding follows the placeholder order: clazzUid in the outer WHERE, accountPersonUid
      // before IN, and permission in the bit test.
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, accountPersonUid)
      _stmt.setLong(3, permission)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        // Column 1 is the EXISTS value, and getBoolean turns its 1 or 0 into true or false.
        _result = _resultSet.getBoolean(1)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Errors never turn into false: an SQLException leaves as a RuntimeException, so a false
    // result always comes from the query.
    return _result
  }

  /**
   * Gives a live view of one class with its holiday calendar, school and member counts. Like
   * findByUidWithHolidayCalendarAsync, it uses only the class's own calendar uid and does not fall
   * back to the school's calendar.
   */
  public override fun getClazzWithDisplayDetails(clazzUid: Long): DoorLiveData<ClazzWithDisplayDetails?> {
    // ClazzMember is watched along with the joined tables because numStudents and numTeachers
    // count its rows, so adding a member makes the value load again.
    val _result = DoorLiveDataJdbcImpl<ClazzWithDisplayDetails?>(_db, listOf("ClazzMember", "Clazz", "HolidayCalendar", "School")) {
      var _liveResult: ClazzWithDisplayDetails? = null
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // The counts use role values 1000 and 1001 for numStudents and numTeachers, as
        // findClazzesWithPermission does. The LEFT JOINs keep the class row when its calendar or
        // school is absent.
        val _stmt = _con.prepareStatement("SELECT Clazz.*, HolidayCalendar.*, School.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE Clazz.clazzUid = ?")
        _stmtToClose = _stmt
        _stmt.setLong(1, clazzUid)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        if(_resultSet.next()) {
          // The counts are computed columns read by their aliases; COUNT is never NULL, so 0 here
          // means no matching member.
          val tmp_numStudents = _resultSet.getInt("numStudents")
          val tmp_numTeachers = _resultSet.getInt("numTeachers")
          val tmp_clazzUid = _resultSet.getLong("clazzUid")
          val tmp_clazzName = _resultSet.getString("clazzName")
          val tmp_clazzDesc = _resultSet.getString("clazzDesc")
          val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
          val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
          val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
          val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
          val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
          val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
          val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
          val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
          val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
          val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
          val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
          val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
          val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
          val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
          val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
          val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
          val tmp_clazzCode = _resultSet.getString("clazzCode")
          val tmp_clazzLct = _resultSet.getLong("clazzLct")
          val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
          // ClazzWithDisplayDetails carries the two counts plus the usual class fields, which are
          // filled as in findByUid.
          val _entity = ClazzWithDisplayDetails()
          _entity.numStudents = tmp_numStudents
          _entity.numTeachers = tmp_numTeachers
          _entity.clazzUid = tmp_clazzUid
          _entity.clazzName = tmp_clazzName
          _entity.clazzDesc = tmp_clazzDesc
          _entity.attendanceAverage = tmp_attendanceAverage
          _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
          _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
          _entity.isClazzActive = tmp_isClazzActive
          _entity.clazzLocationUid = tmp_clazzLocationUid
          _entity.clazzStartTime = tmp_clazzStartTime
          _entity.clazzEndTime = tmp_clazzEndTime
          _entity.clazzFeatures = tmp_clazzFeatures
          _entity.clazzSchoolUid = tmp_clazzSchoolUid
          _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
          _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
          _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
          _entity.clazzTimeZone = tmp_clazzTimeZone
          _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
          _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
          _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
          _entity.clazzCode = tmp_clazzCode
          _entity.clazzLct = tmp_clazzLct
          _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
          // This is the same all-NULL test as in findByUidWithHolidayCalendarAsync, but the result
          // goes to clazzHolidayCalendar and, below, to clazzSchool, the field names this type
          // uses.
          var _clazzHolidayCalendar_nullFieldCount = 0
          val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          val tmp_umCalendarName = _resultSet.getString("umCalendarName")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
          if(_resultSet.wasNull()) _clazzHolidayCalendar_nullFieldCount++
          if(_clazzHolidayCalendar_nullFieldCount < 8) {
            val _clazzHolidayCalendar = HolidayCalendar()
            _clazzHolidayCalendar.umCalendarUid = tmp_umCalendarUid
            _clazzHolidayCalendar.umCalendarName = tmp_umCalendarName
            _clazzHolidayCalendar.umCalendarCategory = tmp_umCalendarCategory
            _clazzHolidayCalendar.umCalendarActive = tmp_umCalendarActive
            _clazzHolidayCalendar.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
            _clazzHolidayCalendar.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
            _clazzHolidayCalendar.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
            _clazzHolidayCalendar.umCalendarLct = tmp_umCalendarLct
            _entity.clazzHolidayCalendar = _clazzHolidayCalendar
          }
          // School columns are read and counted the same way, and 21 is the number of columns
          // read.
          var _clazzSchool_nullFieldCount = 0
          val tmp_schoolUid = _resultSet.getLong("schoolUid")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolName = _resultSet.getString("schoolName")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolDesc = _resultSet.getString("schoolDesc")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolAddress = _resultSet.getString("schoolAddress")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolGender = _resultSet.getInt("schoolGender")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolCode = _resultSet.getString("schoolCode")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          val tmp_schoolLct = _resultSet.getLong("schoolLct")
          if(_resultSet.wasNull()) _clazzSchool_nullFieldCount++
          if(_clazzSchool_nullFieldCount < 21) {
            val _clazzSchool = School()
            _clazzSchool.schoolUid = tmp_schoolUid
            _clazzSchool.schoolName = tmp_schoolName
            _clazzSchool.schoolDesc = tmp_schoolDesc
            _clazzSchool.schoolAddress = tmp_schoolAddress
            _clazzSchool.schoolActive = tmp_schoolActive
            _clazzSchool.schoolPhoneNumber = tmp_schoolPhoneNumber
            _clazzSchool.schoolGender = tmp_schoolGender
            _clazzSchool.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
            _clazzSchool.schoolFeatures = tmp_schoolFeatures
            _clazzSchool.schoolLocationLong = tmp_schoolLocationLong
            _clazzSchool.schoolLocationLatt = tmp_schoolLocationLatt
            _clazzSchool.schoolEmailAddress = tmp_schoolEmailAddress
            _clazzSchool.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
            _clazzSchool.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
            _clazzSchool.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
            _clazzSchool.schoolCode = tmp_schoolCode
            _clazzSchool.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
            _clazzSchool.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
            _clazzSchool.schoolLastChangedBy = tmp_schoolLastChangedBy
            _clazzSchool.schoolTimeZone = tmp_schoolTimeZone
            _clazzSchool.schoolLct = tmp_schoolLct
            _entity.clazzSchool = _clazzSchool
          }
          // The value is set only when the class row exists, so an unknown clazzUid yields a live
          // value of null.
          _liveResult = _entity
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      _liveResult
    }
    return _result
  }

  /**
   * Lists classes with their effective holiday calendar and their school. A filterUid of 0 returns
   * every class, active or not; any other value returns only the class with that uid.
   */
  public override fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long): List<ClazzWithHolidayCalendarAndSchool> {
    val _result = mutableListOf<ClazzWithHolidayCalendarAndSchool>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The calendar join picks the class's own calendar when clazzHolidayUMCalendarUid is
      // nonzero. When that uid is 0 and the class has a school, it takes the school's
      // schoolHolidayCalendarUid instead. For example, a class with calendar uid 0 in school 7,
      // whose schoolHolidayCalendarUid is 12, is joined to calendar 12, while a class with
      // calendar uid 3 gets calendar 3 whatever its school holds. AND binds tighter than OR, so
      // the second branch reads as one condition.
      val _stmt = _con.prepareStatement("\n        SELECT Clazz.*, HolidayCalendar.*, School.*\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON ((clazz.clazzHolidayUMCalendarUid != 0 AND HolidayCalendar.umCalendarUid = clazz.clazzHolidayUMCalendarUid)\n         OR clazz.clazzHolidayUMCalendarUid = 0 AND clazz.clazzSchoolUid != 0 AND HolidayCalendar.umCalendarUid = \n            (SELECT schoolHolidayCalendarUid FROM School WHERE schoolUid = clazz.clazzSchoolUid))\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE ? = 0 OR Clazz.clazzUid = ?\n    ")
      _stmtToClose = _stmt
      // filterUid fills both placeholders of ? = 0 OR Clazz.clazzUid = ?, so the first test
      // switches the uid filter off when filterUid is 0.
      _stmt.setLong(1, filterUid)
      _stmt.setLong(2, filterUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An empty table, or a filterUid that matches no class, gives an empty list.
      while(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        // Class fields are filled as in findByUid; the calendar and the school follow under the
        // same all-NULL rule, over 8 and 21 columns.
        val _entity = ClazzWithHolidayCalendarAndSchool()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        // The calendar counted here is the effective one chosen by the join, so a calendar taken
        // from the school lands in holidayCalendar just like the class's own.
        var _holidayCalendar_nullFieldCount = 0
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarName = _resultSet.getString("umCalendarName")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        val tmp_umCalendarLct = _resultSet.getLong("umCalendarLct")
        if(_resultSet.wasNull()) _holidayCalendar_nullFieldCount++
        if(_holidayCalendar_nullFieldCount < 8) {
          val _holidayCalendar = HolidayCalendar()
          _holidayCalendar.umCalendarUid = tmp_umCalendarUid
          _holidayCalendar.umCalendarName = tmp_umCalendarName
          _holidayCalendar.umCalendarCategory = tmp_umCalendarCategory
          _holidayCalendar.umCalendarActive = tmp_umCalendarActive
          _holidayCalendar.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          _holidayCalendar.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          _holidayCalendar.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
          _holidayCalendar.umCalendarLct = tmp_umCalendarLct
          _entity.holidayCalendar = _holidayCalendar
        }
        var _school_nullFieldCount = 0
        val tmp_schoolUid = _resultSet.getLong("schoolUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolName = _resultSet.getString("schoolName")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolDesc = _resultSet.getString("schoolDesc")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolAddress = _resultSet.getString("schoolAddress")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolGender = _resultSet.getInt("schoolGender")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLct = _resultSet.getLong("schoolLct")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        if(_school_nullFieldCount < 21) {
          val _school = School()
          _school.schoolUid = tmp_schoolUid
          _school.schoolName = tmp_schoolName
          _school.schoolDesc = tmp_schoolDesc
          _school.schoolAddress = tmp_schoolAddress
          _school.schoolActive = tmp_schoolActive
          _school.schoolPhoneNumber = tmp_schoolPhoneNumber
          _school.schoolGender = tmp_schoolGender
          _school.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          _school.schoolFeatures = tmp_schoolFeatures
          _school.schoolLocationLong = tmp_schoolLocationLong
          _school.schoolLocationLatt = tmp_schoolLocationLatt
          _school.schoolEmailAddress = tmp_schoolEmailAddress
          _school.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          _school.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          _school.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          _school.schoolCode = tmp_schoolCode
          _school.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          _school.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          _school.schoolLastChangedBy = tmp_schoolLastChangedBy
          _school.schoolTimeZone = tmp_schoolTimeZone
          _school.schoolLct = tmp_schoolLct
          _entity.school = _school
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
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
   * Loads one class with its School only. It returns null when the uid has no row, and the school
   * is null when the class's clazzSchoolUid matches no School.
   */
  public override suspend fun getClazzWithSchool(clazzUid: Long): ClazzWithSchool? {
    var _result: ClazzWithSchool? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The lower-case clazz in WHERE names the same table, since unquoted SQL identifiers are
      // matched without regard to case.
      val _stmt = _con.prepareStatement("SELECT Clazz.*, School.* FROM Clazz LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid WHERE clazz.clazzUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val tmp_clazzLct = _resultSet.getLong("clazzLct")
        val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
        val _entity = ClazzWithSchool()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.isClazzActive = tmp_isClazzActive
        _entity.clazzLocationUid = tmp_clazzLocationUid
        _entity.clazzStartTime = tmp_clazzStartTime
        _entity.clazzEndTime = tmp_clazzEndTime
        _entity.clazzFeatures = tmp_clazzFeatures
        _entity.clazzSchoolUid = tmp_clazzSchoolUid
        _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
        _entity.clazzTimeZone = tmp_clazzTimeZone
        _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
        _entity.clazzCode = tmp_clazzCode
        _entity.clazzLct = tmp_clazzLct
        _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
        var _school_nullFieldCount = 0
        val tmp_schoolUid = _resultSet.getLong("schoolUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolName = _resultSet.getString("schoolName")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolDesc = _resultSet.getString("schoolDesc")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolAddress = _resultSet.getString("schoolAddress")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolGender = _resultSet.getInt("schoolGender")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolCode = _resultSet.getString("schoolCode")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        val tmp_schoolLct = _resultSet.getLong("schoolLct")
        if(_resultSet.wasNull()) _school_nullFieldCount++
        if(_school_nullFieldCount < 21) {
          val _school = School()
          _school.schoolUid = tmp_schoolUid
          _school.schoolName = tmp_schoolName
          _school.schoolDesc = tmp_schoolDesc
          _school.schoolAddress = tmp_schoolAddress
          _school.schoolActive = tmp_schoolActive
          _school.schoolPhoneNumber = tmp_schoolPhoneNumber
          _school.schoolGender = tmp_schoolGender
          _school.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          _school.schoolFeatures = tmp_schoolFeatures
          _school.schoolLocationLong = tmp_schoolLocationLong
          _school.schoolLocationLatt = tmp_schoolLocationLatt
          _school.schoolEmailAddress = tmp_schoolEmailAddress
          _school.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          _school.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          _school.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          _school.schoolCode = tmp_schoolCode
          _school.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          _school.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          _school.schoolLastChangedBy = tmp_schoolLastChangedBy
          _school.schoolTimeZone = tmp_schoolTimeZone
          _school.schoolLct = tmp_schoolLct
          _entity.school = _school
        }
        _result = _entity
      }
    } catch(_e: SQLException) {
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
   * Inserts one row through the adapter on a new connection from _db and returns whatever
   * insertAndReturnId reports. With a uid of 0, bindPreparedStmtToEntity leaves the key to the
   * database; with a set uid, the row is stored under that uid.
   */
  public override fun insert(entity: Clazz): Long {
    val _retVal = _insertAdapterClazz_.insertAndReturnId(entity, _db.openConnection())
    // The change is reported only after the insert returns; if the insert throws, nothing is
    // reported.
    _db.handleTableChanged(listOf("Clazz"))
    return _retVal
  }

  /**
   * Takes the same steps as insert under a suspend signature; the insert still blocks the thread
   * it runs on.
   */
  public override suspend fun insertAsync(entity: Clazz): Long {
    val _retVal = _insertAdapterClazz_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Clazz"))
    return _retVal
  }

  /**
   * Inserts every entity through the adapter's insertList on one new connection, then reports a
   * single change for Clazz however many rows there were.
   */
  public override fun insertList(entityList: List<Clazz>) {
    _insertAdapterClazz_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Clazz"))
  }

  /**
   * Works the same as insertList; the statement is prepared and run by the adapter, not here.
   */
  public override suspend fun insertListAsync(entityList: List<Clazz>) {
    _insertAdapterClazz_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Clazz"))
  }

  /**
   * Writes all 21 non-key fields of the entity over the row with the same clazzUid. Each of them
   * is overwritten, so fields not meant to change must hold their current values.
   */
  public override fun update(entity: Clazz) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // SET lists the fields in the insert's column order without clazzUid, which moves to the
      // last placeholder, 22, in the WHERE clause. Bind numbers here are therefore one lower than
      // in bindPreparedStmtToEntity: clazzName is 1 here and 2 there.
      _stmt = _con.prepareStatement("UPDATE Clazz SET clazzName = ?, clazzDesc = ?, attendanceAverage = ?, clazzHolidayUMCalendarUid = ?, clazzScheuleUMCalendarUid = ?, isClazzActive = ?, clazzLocationUid = ?, clazzStartTime = ?, clazzEndTime = ?, clazzFeatures = ?, clazzSchoolUid = ?, clazzMasterChangeSeqNum = ?, clazzLocalChangeSeqNum = ?, clazzLastChangedBy = ?, clazzTimeZone = ?, clazzStudentsPersonGroupUid = ?, clazzTeachersPersonGroupUid = ?, clazzPendingStudentsPersonGroupUid = ?, clazzCode = ?, clazzLct = ?, clazzParentsPersonGroupUid = ? WHERE clazzUid = ?")
      _stmt.setString(1, entity.clazzName)
      _stmt.setString(2, entity.clazzDesc)
      _stmt.setFloat(3, entity.attendanceAverage)
      _stmt.setLong(4, entity.clazzHolidayUMCalendarUid)
      _stmt.setLong(5, entity.clazzScheuleUMCalendarUid)
      _stmt.setBoolean(6, entity.isClazzActive)
      _stmt.setLong(7, entity.clazzLocationUid)
      _stmt.setLong(8, entity.clazzStartTime)
      _stmt.setLong(9, entity.clazzEndTime)
      _stmt.setLong(10, entity.clazzFeatures)
      _stmt.setLong(11, entity.clazzSchoolUid)
      _stmt.setLong(12, entity.clazzMasterChangeSeqNum)
      _stmt.setLong(13, entity.clazzLocalChangeSeqNum)
      _stmt.setInt(14, entity.clazzLastChangedBy)
      _stmt.setString(15, entity.clazzTimeZone)
      _stmt.setLong(16, entity.clazzStudentsPersonGroupUid)
      _stmt.setLong(17, entity.clazzTeachersPersonGroupUid)
      _stmt.setLong(18, entity.clazzPendingStudentsPersonGroupUid)
      _stmt.setString(19, entity.clazzCode)
      _stmt.setLong(20, entity.clazzLct)
      _stmt.setLong(21, entity.clazzParentsPersonGroupUid)
      // clazzUid picks the row; a uid with no row changes nothing and raises no error.
      _stmt.setLong(22, entity.clazzUid)
      // The count of changed rows is not kept here; updateAsync returns it.
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // The change is reported after the connection is closed, even when no row matched, whereas
    // updateSchoolOnClazzUid checks the count first. A thrown exception skips the report.
    _db.handleTableChanged(listOf("Clazz"))
  }

  /**
   * Runs the same UPDATE as update and returns the number of rows changed, which is 0 when no
   * class has the uid.
   */
  public override suspend fun updateAsync(entity: Clazz): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Clazz SET clazzName = ?, clazzDesc = ?, attendanceAverage = ?, clazzHolidayUMCalendarUid = ?, clazzScheuleUMCalendarUid = ?, isClazzActive = ?, clazzLocationUid = ?, clazzStartTime = ?, clazzEndTime = ?, clazzFeatures = ?, clazzSchoolUid = ?, clazzMasterChangeSeqNum = ?, clazzLocalChangeSeqNum = ?, clazzLastChangedBy = ?, clazzTimeZone = ?, clazzStudentsPersonGroupUid = ?, clazzTeachersPersonGroupUid = ?, clazzPendingStudentsPersonGroupUid = ?, clazzCode = ?, clazzLct = ?, clazzParentsPersonGroupUid = ? WHERE clazzUid = ?")
      _stmt.setString(1, entity.clazzName)
      _stmt.setString(2, entity.clazzDesc)
      _stmt.setFloat(3, entity.attendanceAverage)
      _stmt.setLong(4, entity.clazzHolidayUMCalendarUid)
      _stmt.setLong(5, entity.clazzScheuleUMCalendarUid)
      _stmt.setBoolean(6, entity.isClazzActive)
      _stmt.setLong(7, entity.clazzLocationUid)
      _stmt.setLong(8, entity.clazzStartTime)
      _stmt.setLong(9, entity.clazzEndTime)
      _stmt.setLong(10, entity.clazzFeatures)
      _stmt.setLong(11, entity.clazzSchoolUid)
      _stmt.setLong(12, entity.clazzMasterChangeSeqNum)
      _stmt.setLong(13, entity.clazzLocalChangeSeqNum)
      _stmt.setInt(14, entity.clazzLastChangedBy)
      _stmt.setString(15, entity.clazzTimeZone)
      _stmt.setLong(16, entity.clazzStudentsPersonGroupUid)
      _stmt.setLong(17, entity.clazzTeachersPersonGroupUid)
      _stmt.setLong(18, entity.clazzPendingStudentsPersonGroupUid)
      _stmt.setString(19, entity.clazzCode)
      _stmt.setLong(20, entity.clazzLct)
      _stmt.setLong(21, entity.clazzParentsPersonGroupUid)
      _stmt.setLong(22, entity.clazzUid)
      // _result starts at 0 and takes the single count from executeUpdate.
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Clazz"))
    // Returns 0 when no row matched; a failure propagates as an exception instead of returning a
    // value.
    return _result
  }

  /**
   * Updates each entity in turn with one statement that is prepared once and rebound per entity.
   * All 22 parameters are set again each time, so no value carries over from the previous entity.
   */
  public override fun updateList(entityList: List<Clazz>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Clazz SET clazzName = ?, clazzDesc = ?, attendanceAverage = ?, clazzHolidayUMCalendarUid = ?, clazzScheuleUMCalendarUid = ?, isClazzActive = ?, clazzLocationUid = ?, clazzStartTime = ?, clazzEndTime = ?, clazzFeatures = ?, clazzSchoolUid = ?, clazzMasterChangeSeqNum = ?, clazzLocalChangeSeqNum = ?, clazzLastChangedBy = ?, clazzTimeZone = ?, clazzStudentsPersonGroupUid = ?, clazzTeachersPersonGroupUid = ?, clazzPendingStudentsPersonGroupUid = ?, clazzCode = ?, clazzLct = ?, clazzParentsPersonGroupUid = ? WHERE clazzUid = ?")
      // An SQLException on one entity ends the loop, and later entities are not updated. An empty
      // list runs no UPDATE but still opens a connection and reports a change.
      for(_entity in entityList) {
        _stmt.setString(1, _entity.clazzName)
        _stmt.setString(2, _entity.clazzDesc)
        _stmt.setFloat(3, _entity.attendanceAverage)
        _stmt.setLong(4, _entity.clazzHolidayUMCalendarUid)
        _stmt.setLong(5, _entity.clazzScheuleUMCalendarUid)
        _stmt.setBoolean(6, _entity.isClazzActive)
        _stmt.setLong(7, _entity.clazzLocationUid)
        _stmt.setLong(8, _entity.clazzStartTime)
        _stmt.setLong(9, _entity.clazzEndTime)
        _stmt.setLong(10, _entity.clazzFeatures)
        _stmt.setLong(11, _entity.clazzSchoolUid)
        _stmt.setLong(12, _entity.clazzMasterChangeSeqNum)
        _stmt.setLong(13, _entity.clazzLocalChangeSeqNum)
        _stmt.setInt(14, _entity.clazzLastChangedBy)
        _stmt.setString(15, _entity.clazzTimeZone)
        _stmt.setLong(16, _entity.clazzStudentsPersonGroupUid)
        _stmt.setLong(17, _entity.clazzTeachersPersonGroupUid)
        _stmt.setLong(18, _entity.clazzPendingStudentsPersonGroupUid)
        _stmt.setString(19, _entity.clazzCode)
        _stmt.setLong(20, _entity.clazzLct)
        _stmt.setLong(21, _entity.clazzParentsPersonGroupUid)
        _stmt.setLong(22, _entity.clazzUid)
        // Each entity is its own executeUpdate call rather than a batch, and its row count is not
        // checked.
        _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // There is one report for the whole list, made only after every entity went through without an
    // exception.
    _db.handleTableChanged(listOf("Clazz"))
  }

  /**
   * Runs the same loop as updateList under a suspend signature and blocks the thread it runs on in
   * the same way.
   */
  public override suspend fun updateListAsync(entityList: List<Clazz>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE Clazz SET clazzName = ?, clazzDesc = ?, attendanceAverage = ?, clazzHolidayUMCalendarUid = ?, clazzScheuleUMCalendarUid = ?, isClazzActive = ?, clazzLocationUid = ?, clazzStartTime = ?, clazzEndTime = ?, clazzFeatures = ?, clazzSchoolUid = ?, clazzMasterChangeSeqNum = ?, clazzLocalChangeSeqNum = ?, clazzLastChangedBy = ?, clazzTimeZone = ?, clazzStudentsPersonGroupUid = ?, clazzTeachersPersonGroupUid = ?, clazzPendingStudentsPersonGroupUid = ?, clazzCode = ?, clazzLct = ?, clazzParentsPersonGroupUid = ? WHERE clazzUid = ?")
      for(_entity in entityList) {
        _stmt.setString(1, _entity.clazzName)
        _stmt.setString(2, _entity.clazzDesc)
        _stmt.setFloat(3, _entity.attendanceAverage)
        _stmt.setLong(4, _entity.clazzHolidayUMCalendarUid)
        _stmt.setLong(5, _entity.clazzScheuleUMCalendarUid)
        _stmt.setBoolean(6, _entity.isClazzActive)
        _stmt.setLong(7, _entity.clazzLocationUid)
        _stmt.setLong(8, _entity.clazzStartTime)
        _stmt.setLong(9, _entity.clazzEndTime)
        _stmt.setLong(10, _entity.clazzFeatures)
        _stmt.setLong(11, _entity.clazzSchoolUid)
        _stmt.setLong(12, _entity.clazzMasterChangeSeqNum)
        _stmt.setLong(13, _entity.clazzLocalChangeSeqNum)
        _stmt.setInt(14, _entity.clazzLastChangedBy)
        _stmt.setString(15, _entity.clazzTimeZone)
        _stmt.setLong(16, _entity.clazzStudentsPersonGroupUid)
        _stmt.setLong(17, _entity.clazzTeachersPersonGroupUid)
        _stmt.setLong(18, _entity.clazzPendingStudentsPersonGroupUid)
        _stmt.setString(19, _entity.clazzCode)
        _stmt.setLong(20, _entity.clazzLct)
        _stmt.setLong(21, _entity.clazzParentsPersonGroupUid)
        _stmt.setLong(22, _entity.clazzUid)
        _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("Clazz"))
  }
}
