/*
 * Reads class records from a relational database over plain JDBC and maps each result row onto
 * entity objects, either alone or joined with the class's holiday calendar, its school, or the
 * caller's own membership row. Every method follows one pattern: it opens a connection from the
 * shared database object, prepares a fixed SQL string, binds parameters by position, walks the
 * result set, and then closes the result set, statement and connection in a finally block. Each
 * query wraps its core SELECT in an outer filter keyed by clientId. For a nonzero clientId, that
 * filter keeps only rows whose master change sequence number is newer than what the
 * change-tracking table records for that client, and which that client did not last change. Joined
 * entities are filled only when at least one of their columns is non-null, so a LEFT JOIN that
 * finds nothing leaves the nested object unset. SQL errors are printed and rethrown as
 * RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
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
 * Each override builds its own connection from _db and keeps no other state, so calls do not
 * depend on each other or on their order. Every result is mapped by column label rather than by
 * position, so the column names produced by the SQL strings must match the names read below. A
 * column the query does not produce makes the getter throw SQLException, which reaches the caller
 * as RuntimeException.
 */
public class ClazzDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase) : ClazzDao_KtorHelperMaster() {
  /**
   * Looks up one class by primary key. The result is null when no class has this uid, and also
   * when the class exists but the clientId filter removes it, so the return value alone does not
   * tell these two cases apart.
   */
  public override fun findByUid(uid: Long, clientId: Int): Clazz? {
    // Stays null unless the result set yields a row; this is the value returned when the lookup or
    // the change-sequence filter matches nothing.
    var _result: Clazz? = null
    // The connection, statement and result set are held in nullable variables declared outside the
    // try, so the finally block can close whichever of them were actually opened. If
    // openConnection throws, all three are still null and the ?. closes do nothing.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // A fresh connection is taken from _db on every call and is handed to the finally block for
      // closing, so no connection is kept between lookups.
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner SELECT picks the class by uid and the outer WHERE is the client filter. Because
      // AND binds tighter than OR, it reads ? = 0 OR (seq > tracked AND lastChangedBy != ?).
      // Example with clientId 3: clazzMasterChangeSeqNum is 15, and Clazz_trk holds rows for
      // client 3 and this clazzUid with rx set, at csn 9 and 12, so MAX is 12. Since 15 > 12 and
      // lastChangedBy 4 differs from 3, the row is returned. With seq 12, or with lastChangedBy 3,
      // it is dropped. No tracking rows makes COALESCE give 0, so any positive seq passes.
      // clientId 0 skips the filter entirely.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzUid = ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Parameters are bound by position. Position 1 is the uid for the inner SELECT; positions 2
      // to 4 all take clientId, for the zero test, the tracking-table lookup and the
      // last-changed-by comparison. Adding or reordering a placeholder in the SQL means
      // renumbering every one of these.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // The query runs only after all four placeholders are bound; an unbound placeholder would
      // make executeQuery throw SQLException.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // A single if rather than a loop: only the first row is mapped, and any further rows are
      // ignored without error.
      if(_resultSet.next()) {
        // Primitive getters such as getLong and getFloat return 0 for SQL NULL, and no wasNull
        // check follows them here. A NULL column in Clazz therefore arrives on the entity as 0,
        // false, or null (for getString), indistinguishable from a stored zero.
        val tmp_clazzUid = _resultSet.getLong("clazzUid")
        val tmp_clazzName = _resultSet.getString("clazzName")
        val tmp_clazzDesc = _resultSet.getString("clazzDesc")
        val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        // The column is named isClazzActive in the table, but the entity property is clazzActive;
        // this pair of lines is where the two names are tied together.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        // The entity is created only after every column has been read, so a missing column throws
        // before any partly filled object exists.
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // The result is set only when a row was read; otherwise it keeps its initial null.
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The stack trace goes to standard error, and the checked SQLException is wrapped in an
      // unchecked RuntimeException with the original as its cause. The finally block still runs
      // before the exception leaves the method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening: result set, then statement, then connection.
      // Each holder is null if the step that would set it never ran, and the ?. call then skips
      // it.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns an object built fresh for this call, or null when no row survived the query and
    // filter.
    return _result
  }

  /**
   * Runs the same uid lookup and client filter as findByUid and returns a plain nullable Clazz
   * synchronously. Nothing in the body watches for later changes, so the result reflects the table
   * only at the moment of the call.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): Clazz? {
    var _result: Clazz? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The SQL differs from findByUid only in the keyword case of From, which SQL ignores, so
      // both methods return the same row for the same arguments.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * From Clazz WHERE clazzUid = ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Same binding layout as findByUid: the uid first, then clientId three times for the
      // filter's three placeholders.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The first row, if any, becomes the result; an empty result set leaves _result null.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
   * Finds a class by its clazzCode string rather than by uid. The code is compared with =, so it
   * must match exactly under the database's string comparison. If several classes share a code,
   * only the first row returned is used, and with no ORDER BY which one that is depends on the
   * database.
   */
  public override suspend fun findByClazzCode(code: String, clientId: Int): Clazz? {
    var _result: Clazz? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same client filter as the uid lookups; only the inner WHERE changes, to clazzCode = ?, and
      // the class's active flag is not checked here.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzCode = ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The code goes in as a bound string parameter, so quotes or percent signs in it are
      // compared literally and never alter the SQL text.
      _stmt.setString(1, code)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only one row is mapped, even when the code matches several classes.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
   * Returns every active class that passes the client filter, as a list built once when the call
   * runs. An empty list, never null, comes back when nothing matches.
   */
  public override fun findAllLive(clientId: Int): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // CAST(isClazzActive AS INTEGER) = 1 turns the stored flag into a number before comparing,
      // so only rows whose flag converts to 1 pass; a NULL flag casts to NULL and is excluded. The
      // inner SELECT has no value placeholder, so the first parameter belongs to the client
      // filter.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // There are only three placeholders here, all clientId: positions 1 to 3 are the zero test,
      // the tracking lookup and the last-changed-by check.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes one new Clazz, appended in result-set order; with no ORDER BY, the list
      // order is whatever the database returns.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Each row's entity is added as soon as it is mapped, so if a later row fails, the list
        // built so far is discarded along with the exception.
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
   * Uses the same SQL and bindings as findAllLive and returns the active classes that pass the
   * client filter; the two bodies are the same apart from the method name.
   */
  public override fun findAll(clientId: Int): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The SQL text is identical to findAllLive, so the same worked filter example applies: with
      // clientId 0, every active class is returned.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE CAST(isClazzActive AS INTEGER) = 1) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Loops to the end of the result set, so the whole matching set is held in memory at once;
      // this method does no paging.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Entities are appended in the order the rows arrive.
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
   * Same query and mapping as findByUid, but declared suspend to match the suspending override in
   * the superclass. Inside, the JDBC calls run straight through, with no suspension points of
   * their own.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): Clazz? {
    var _result: Clazz? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Identical SQL text to findByUid, so the same client-filter trace applies: with clientId 0,
      // the class is returned whenever the uid exists.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzUid = ?) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The uid is position 1 and clientId fills positions 2 to 4, in the same order as the other
      // single-class lookups.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Only reached when a row was read; otherwise the method returns null.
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
   * Loads one class together with its holiday calendar and its school through LEFT JOINs. The
   * class row is returned even when no calendar or school matches, and the missing side is then
   * left unset on the result object.
   */
  public override suspend fun findByUidWithHolidayCalendarAsync(uid: Long,
      clientId: Int): ClazzWithHolidayCalendarAndSchool? {
    var _result: ClazzWithHolidayCalendarAndSchool? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Clazz.*, HolidayCalendar.* and School.* are flattened into one row and read back by label,
      // which relies on each column name being unique across the three tables. The outer filter
      // has three client checks joined by OR, one per entity, so the row passes when any of
      // calendar, school or class passes. When the calendar is missing, its columns are NULL, the
      // comparison yields unknown, and that branch fails unless clientId is 0; the class branch
      // alone can still keep the row.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\nSELECT Clazz.*, HolidayCalendar.*, School.* FROM Clazz \n            LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n            LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n            WHERE Clazz.clazzUid = ?\n) AS ClazzWithHolidayCalendarAndSchool WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Position 1 is the class uid. clientId then fills positions 2 to 10, three per entity
      // check, in the order calendar, school, class. For example, the school check uses positions
      // 5, 6 and 7.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // One class uid yields at most one joined row here, since each LEFT JOIN matches on a single
      // uid; only the first row is read in any case.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        // ClazzWithHolidayCalendarAndSchool receives the same twenty class columns as a plain
        // Clazz, and also carries holidayCalendar and school objects that are filled below.
        val _entity = ClazzWithHolidayCalendarAndSchool()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Counts how many of the seven calendar columns are SQL NULL. getLong and the other
        // primitive getters return 0 or false for NULL, so wasNull is the only way to tell a
        // missing calendar from one whose fields really are 0. The check must follow its getter
        // immediately, because wasNull reports only on the last column read.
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
        if (_holidayCalendar_nullFieldCount < 7) {
          // Creates the nested object only if the entity does not already hold one, then writes
          // every field; each of the repeated !! reads below returns this same instance.
          if(_entity.holidayCalendar == null) {
            _entity.holidayCalendar = HolidayCalendar()
          }
          val holidayCalendar = _entity.holidayCalendar!!
          holidayCalendar.umCalendarUid = tmp_umCalendarUid
          val holidayCalendar1 = _entity.holidayCalendar!!
          holidayCalendar1.umCalendarName = tmp_umCalendarName
          val holidayCalendar2 = _entity.holidayCalendar!!
          holidayCalendar2.umCalendarCategory = tmp_umCalendarCategory
          val holidayCalendar3 = _entity.holidayCalendar!!
          holidayCalendar3.umCalendarActive = tmp_umCalendarActive
          val holidayCalendar4 = _entity.holidayCalendar!!
          holidayCalendar4.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          val holidayCalendar5 = _entity.holidayCalendar!!
          holidayCalendar5.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          val holidayCalendar6 = _entity.holidayCalendar!!
          holidayCalendar6.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
        }
        // The same null-count scheme is applied to the School columns, this time twenty of them; a
        // school missing from the LEFT JOIN yields NULL in all twenty.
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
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
        if (_school_nullFieldCount < 20) {
          if(_entity.school == null) {
            _entity.school = School()
          }
          val school = _entity.school!!
          school.schoolUid = tmp_schoolUid
          val school1 = _entity.school!!
          school1.schoolName = tmp_schoolName
          val school2 = _entity.school!!
          school2.schoolDesc = tmp_schoolDesc
          val school3 = _entity.school!!
          school3.schoolAddress = tmp_schoolAddress
          val school4 = _entity.school!!
          school4.schoolActive = tmp_schoolActive
          val school5 = _entity.school!!
          school5.schoolPhoneNumber = tmp_schoolPhoneNumber
          val school6 = _entity.school!!
          school6.schoolGender = tmp_schoolGender
          val school7 = _entity.school!!
          school7.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          val school8 = _entity.school!!
          school8.schoolFeatures = tmp_schoolFeatures
          val school9 = _entity.school!!
          school9.schoolLocationLong = tmp_schoolLocationLong
          val school10 = _entity.school!!
          school10.schoolLocationLatt = tmp_schoolLocationLatt
          val school11 = _entity.school!!
          school11.schoolEmailAddress = tmp_schoolEmailAddress
          val school12 = _entity.school!!
          school12.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          val school13 = _entity.school!!
          school13.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          val school14 = _entity.school!!
          school14.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          val school15 = _entity.school!!
          school15.schoolCode = tmp_schoolCode
          val school16 = _entity.school!!
          school16.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          val school17 = _entity.school!!
          school17.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          val school18 = _entity.school!!
          school18.schoolLastChangedBy = tmp_schoolLastChangedBy
          val school19 = _entity.school!!
          school19.schoolTimeZone = tmp_schoolTimeZone
        }
        // The result is set only after both nested objects are decided, so callers never receive a
        // partly mapped entity.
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
   * Lists the active classes whose clazzSchoolUid equals schoolUid and that pass the client
   * filter. A schoolUid of 0 is bound like any other value, so it matches classes whose
   * clazzSchoolUid is 0.
   */
  public override suspend fun findAllClazzesBySchool(schoolUid: Long, clientId: Int):
      List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Both inner conditions, the school and the active flag, cut the set before the client
      // filter runs on what remains.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // schoolUid is position 1; clientId takes positions 2 to 4.
      _stmt.setLong(1, schoolUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // One Clazz per row. The list is empty when the school has no active class or every one is
      // filtered out.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Entities keep result-set order, which is not fixed because the query has no ORDER BY.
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
   * Returns one page of the same set as findAllClazzesBySchool. The signature lists offset before
   * limit, but SQL takes LIMIT first, so the bindings below put them in the opposite order.
   */
  public override fun findAllClazzesBySchoolLive(
      schoolUid: Long,
      offset: Int,
      limit: Int,
      clientId: Int,
  ): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT and OFFSET apply after the client filter, so pages count only rows that passed it.
      // With no ORDER BY, which rows land on which page follows the database's own row order.
      // Example: offset 20 and limit 10 return at most the 21st to 30th passing rows.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzSchoolUid = ? AND CAST(isClazzActive AS INTEGER) = 1 ) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, schoolUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // limit goes to position 5 and offset to position 6, matching LIMIT ? OFFSET ? in the SQL;
      // swapping them would change both the page size and the starting row.
      _stmt.setInt(5, limit)
      _stmt.setInt(6, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Rows are mapped the same way as in the unpaged version. Fewer than limit rows back means
      // the end of the filtered set was reached.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Each entity is appended as mapped; the list never holds more than limit items.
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
   * Lists the active classes a person reaches through group memberships and entity roles, with
   * student and teacher counts and the person's own ClazzMember row when one exists. Results are
   * filtered by name, school exclusion and a current-time window, sorted by sortOrder, and paged
   * by offset and limit.
   */
  public override fun findClazzesWithPermission(
      searchQuery: String,
      personUid: Long,
      excludeSchoolUid: Long,
      sortOrder: Int,
      filter: Int,
      currentTime: Long,
      permission: Long,
      offset: Int,
      limit: Int,
      clientId: Int,
  ): List<ClazzWithListDisplayDetails> {
    val _result = mutableListOf<ClazzWithListDisplayDetails>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The FROM side starts at the PersonGroupMember rows for the person, so a person with no
      // group membership gets no rows at all. Each membership joins its EntityRole rows. Clazz
      // joins when the person's admin flag casts to 1, or when an EntityRole with erTableId 6
      // names the class, or one with erTableId 164 names the class's school. An admin therefore
      // joins every class on every membership row; GROUP BY clazzUid and clazzMemberUid folds
      // these duplicates into one row per class and member pair.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Clazz.*, ClazzMember.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers,\n        '' AS teacherNames,\n        0 AS lastRecorded\n        FROM \n        PersonGroupMember\n        LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n        LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  ?) > 0\n        LEFT JOIN Clazz ON \n            CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n            OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) \n            OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberUid =\n            COALESCE((SELECT ClazzMember.clazzMemberUid FROM ClazzMember\n             WHERE\n             ClazzMember.clazzMemberPersonUid = ?\n             AND ClazzMember.clazzMemberClazzUid = Clazz.clazzUid LIMIT 1), 0)\n        WHERE\n        PersonGroupMember.groupMemberPersonUid = ?\n        AND CAST(Clazz.isClazzActive AS INTEGER) = 1\n        AND Clazz.clazzName like ?\n        AND ( ? = 0 OR Clazz.clazzUid NOT IN (SELECT cl.clazzUid FROM Clazz AS cl WHERE cl.clazzSchoolUid = ?) ) \n        AND ( ? = 0 OR Clazz.clazzSchoolUid = 0 )\n        AND ( ? != 1 OR (? BETWEEN Clazz.clazzStartTime AND Clazz.clazzEndTime))\n        GROUP BY Clazz.clazzUid, ClazzMember.clazzMemberUid\n        ORDER BY CASE ?\n            WHEN 3 THEN Clazz.attendanceAverage\n            ELSE 0\n        END ASC,\n        CASE ?\n            WHEN 1 THEN Clazz.clazzName\n            ELSE ''\n        END ASC,\n        CASE ?\n            WHEN 4 THEN Clazz.attendanceAverage\n            ELSE 0\n        END DESC,\n        CASE ?\n            WHEN 2 THEN clazz.Clazzname\n            ELSE ''\n        END DESC\n    \n) AS ClazzWithListDisplayDetails WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithListDisplayDetails.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?) OR ( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithListDisplayDetails.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Position 1 is a bitmask ANDed with Role.rolePermissions in the Role join condition.
      // Example: with permission 4, a role with mask 6 gives 4 & 6 = 4 > 0 and joins, while a role
      // with mask 3 gives 0 and its Role columns stay NULL.
      _stmt.setLong(1, permission)
      // personUid fills three slots. Position 2 is the admin lookup in Person, position 3 picks
      // the person's ClazzMember row in each class, and position 4 restricts PersonGroupMember to
      // this person. The member subquery takes the first matching row with LIMIT 1 and falls back
      // to uid 0 through COALESCE, so for a class the person is not a member of, no member row
      // joins unless one with uid 0 exists.
      _stmt.setLong(2, personUid)
      _stmt.setLong(3, personUid)
      _stmt.setLong(4, personUid)
      // searchQuery feeds Clazz.clazzName LIKE ? unchanged, so any wildcards must already be in
      // the string; without %, the pattern matches only names equal to it under the database's
      // LIKE rules. The active-flag test in the same WHERE also drops membership rows for which no
      // class joined, since their Clazz columns are NULL.
      _stmt.setString(5, searchQuery)
      // excludeSchoolUid fills three slots. Position 6 is the zero test, position 7 selects the
      // classes of that school to exclude with NOT IN, and position 8 makes a nonzero value also
      // require Clazz.clazzSchoolUid = 0. Example: excludeSchoolUid 9 keeps only classes with no
      // school, which are therefore also outside school 9. A value of 0 disables both conditions.
      _stmt.setLong(6, excludeSchoolUid)
      _stmt.setLong(7, excludeSchoolUid)
      _stmt.setLong(8, excludeSchoolUid)
      // A filter value of 1 turns on the time window: currentTime at position 10 must lie between
      // clazzStartTime and clazzEndTime, both ends included by BETWEEN. Any other filter value
      // makes ? != 1 true and skips the window.
      _stmt.setInt(9, filter)
      _stmt.setLong(10, currentTime)
      // sortOrder fills the four CASE expressions of ORDER BY; in each, a non-matching value
      // yields a constant that leaves the order unaffected. Traced: 1 sorts by clazzName
      // ascending, 2 by clazzName descending, 3 by attendanceAverage ascending, and 4 by
      // attendanceAverage descending. Any other value leaves only constants, so no order is
      // imposed.
      _stmt.setInt(11, sortOrder)
      _stmt.setInt(12, sortOrder)
      _stmt.setInt(13, sortOrder)
      _stmt.setInt(14, sortOrder)
      // There are six clientId slots: positions 15 to 17 for the ClazzMember check and 18 to 20
      // for the Clazz check. The two checks are ORed, so a row passes when either its member row
      // or its class is newer than what this client has tracked. A NULL member row fails its own
      // check unless clientId is 0, but can still pass through the class check.
      _stmt.setInt(15, clientId)
      _stmt.setInt(16, clientId)
      _stmt.setInt(17, clientId)
      _stmt.setInt(18, clientId)
      _stmt.setInt(19, clientId)
      _stmt.setInt(20, clientId)
      // limit and offset bind last, in SQL order; paging counts rows after grouping and the client
      // filter.
      _stmt.setInt(21, limit)
      _stmt.setInt(22, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Since the member subquery yields a single uid per class, grouping leaves one row per
      // class, and each row becomes one list item.
      while(_resultSet.next()) {
        // numStudents and numTeachers come from correlated COUNT subqueries over ClazzMember by
        // clazzMemberRole, 1000 for the first and 1001 for the second, counted per class without
        // regard to the member's active flag. teacherNames and lastRecorded are SQL constants, so
        // every row carries an empty string and 0 for them.
        val tmp_numStudents = _resultSet.getInt("numStudents")
        val tmp_numTeachers = _resultSet.getInt("numTeachers")
        val tmp_teacherNames = _resultSet.getString("teacherNames")
        val tmp_lastRecorded = _resultSet.getLong("lastRecorded")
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        // The derived fields are set first, then the twenty class columns, exactly as in the plain
        // mappers.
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
        _entity.clazzActive = tmp_isClazzActive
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
        // Eleven ClazzMember columns are counted for NULL. The person's member row is absent when
        // the COALESCE fallback found nothing to join, and then all eleven are NULL.
        var _clazzActiveMember_nullFieldCount = 0
        val tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        val tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        if(_resultSet.wasNull()) _clazzActiveMember_nullFieldCount++
        if (_clazzActiveMember_nullFieldCount < 11) {
          if(_entity.clazzActiveMember == null) {
            _entity.clazzActiveMember = ClazzMember()
          }
          val clazzActiveMember = _entity.clazzActiveMember!!
          clazzActiveMember.clazzMemberUid = tmp_clazzMemberUid
          val clazzActiveMember1 = _entity.clazzActiveMember!!
          clazzActiveMember1.clazzMemberPersonUid = tmp_clazzMemberPersonUid
          val clazzActiveMember2 = _entity.clazzActiveMember!!
          clazzActiveMember2.clazzMemberClazzUid = tmp_clazzMemberClazzUid
          val clazzActiveMember3 = _entity.clazzActiveMember!!
          clazzActiveMember3.clazzMemberDateJoined = tmp_clazzMemberDateJoined
          val clazzActiveMember4 = _entity.clazzActiveMember!!
          clazzActiveMember4.clazzMemberDateLeft = tmp_clazzMemberDateLeft
          val clazzActiveMember5 = _entity.clazzActiveMember!!
          clazzActiveMember5.clazzMemberRole = tmp_clazzMemberRole
          val clazzActiveMember6 = _entity.clazzActiveMember!!
          clazzActiveMember6.clazzMemberAttendancePercentage = tmp_clazzMemberAttendancePercentage
          val clazzActiveMember7 = _entity.clazzActiveMember!!
          clazzActiveMember7.clazzMemberActive = tmp_clazzMemberActive
          val clazzActiveMember8 = _entity.clazzActiveMember!!
          clazzActiveMember8.clazzMemberLocalChangeSeqNum = tmp_clazzMemberLocalChangeSeqNum
          val clazzActiveMember9 = _entity.clazzActiveMember!!
          clazzActiveMember9.clazzMemberMasterChangeSeqNum = tmp_clazzMemberMasterChangeSeqNum
          val clazzActiveMember10 = _entity.clazzActiveMember!!
          clazzActiveMember10.clazzMemberLastChangedBy = tmp_clazzMemberLastChangedBy
        }
        // The entity is appended whether or not a member object was attached, so callers must
        // allow for a null clazzActiveMember.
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
   * Finds active classes whose name equals name exactly (= rather than LIKE, so no wildcards
   * apply) and that pass the client filter. Several classes may share a name, hence the list.
   */
  public override fun findByClazzName(name: String, clientId: Int): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz WHERE clazzName = ? and CAST(isClazzActive AS INTEGER) = 1) AS Clazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // name is position 1; clientId fills positions 2 to 4.
      _stmt.setString(1, name)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Builds one Clazz per matching row; the list is empty when the name is unused or belongs
      // only to inactive classes.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Entities keep result-set order; with no ORDER BY, same-named classes can come back in
        // any order.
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
   * Loads one class by uid with its directly linked holiday calendar, its school, and counts of
   * ClazzMember rows with roles 1000 and 1001. Unlike the list queries, it is not restricted to
   * active classes.
   */
  public override fun getClazzWithDisplayDetails(clazzUid: Long, clientId: Int):
      ClazzWithDisplayDetails? {
    var _result: ClazzWithDisplayDetails? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Uses the same joins and three-way ORed client filter as findByUidWithHolidayCalendarAsync,
      // with two COUNT subqueries added as numStudents and numTeachers. The calendar join uses
      // only clazzHolidayUMCalendarUid and does not fall back to the school's calendar.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\nSELECT Clazz.*, HolidayCalendar.*, School.*,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1000) AS numStudents,\n        (SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND clazzMemberRole = 1001) AS numTeachers\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON Clazz.clazzHolidayUMCalendarUid = HolidayCalendar.umCalendarUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE Clazz.clazzUid = ?\n) AS ClazzWithDisplayDetails WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithDisplayDetails.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithDisplayDetails.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithDisplayDetails.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // clazzUid is position 1; clientId fills positions 2 to 10, in calendar, school, class
      // order.
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        // The counts are read before the class columns. Each is a COUNT, so it is never NULL, and
        // a class with no members of that role yields 0.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        // ClazzWithDisplayDetails stores the calendar and school under clazzHolidayCalendar and
        // clazzSchool, names that differ from those on ClazzWithHolidayCalendarAndSchool, so
        // mapping code copied between the two must be renamed.
        val _entity = ClazzWithDisplayDetails()
        _entity.numStudents = tmp_numStudents
        _entity.numTeachers = tmp_numTeachers
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // The seven calendar columns are counted for NULL exactly as in the other joined lookups,
        // each wasNull immediately after its getter.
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
        if (_clazzHolidayCalendar_nullFieldCount < 7) {
          if(_entity.clazzHolidayCalendar == null) {
            _entity.clazzHolidayCalendar = HolidayCalendar()
          }
          val clazzHolidayCalendar = _entity.clazzHolidayCalendar!!
          clazzHolidayCalendar.umCalendarUid = tmp_umCalendarUid
          val clazzHolidayCalendar1 = _entity.clazzHolidayCalendar!!
          clazzHolidayCalendar1.umCalendarName = tmp_umCalendarName
          val clazzHolidayCalendar2 = _entity.clazzHolidayCalendar!!
          clazzHolidayCalendar2.umCalendarCategory = tmp_umCalendarCategory
          val clazzHolidayCalendar3 = _entity.clazzHolidayCalendar!!
          clazzHolidayCalendar3.umCalendarActive = tmp_umCalendarActive
          val clazzHolidayCalendar4 = _entity.clazzHolidayCalendar!!
          clazzHolidayCalendar4.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          val clazzHolidayCalendar5 = _entity.clazzHolidayCalendar!!
          clazzHolidayCalendar5.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          val clazzHolidayCalendar6 = _entity.clazzHolidayCalendar!!
          clazzHolidayCalendar6.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
        }
        // Twenty school columns; a class whose clazzSchoolUid matches no School row leaves all
        // twenty NULL.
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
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
        if (_clazzSchool_nullFieldCount < 20) {
          if(_entity.clazzSchool == null) {
            _entity.clazzSchool = School()
          }
          val clazzSchool = _entity.clazzSchool!!
          clazzSchool.schoolUid = tmp_schoolUid
          val clazzSchool1 = _entity.clazzSchool!!
          clazzSchool1.schoolName = tmp_schoolName
          val clazzSchool2 = _entity.clazzSchool!!
          clazzSchool2.schoolDesc = tmp_schoolDesc
          val clazzSchool3 = _entity.clazzSchool!!
          clazzSchool3.schoolAddress = tmp_schoolAddress
          val clazzSchool4 = _entity.clazzSchool!!
          clazzSchool4.schoolActive = tmp_schoolActive
          val clazzSchool5 = _entity.clazzSchool!!
          clazzSchool5.schoolPhoneNumber = tmp_schoolPhoneNumber
          val clazzSchool6 = _entity.clazzSchool!!
          clazzSchool6.schoolGender = tmp_schoolGender
          val clazzSchool7 = _entity.clazzSchool!!
          clazzSchool7.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          val clazzSchool8 = _entity.clazzSchool!!
          clazzSchool8.schoolFeatures = tmp_schoolFeatures
          val clazzSchool9 = _entity.clazzSchool!!
          clazzSchool9.schoolLocationLong = tmp_schoolLocationLong
          val clazzSchool10 = _entity.clazzSchool!!
          clazzSchool10.schoolLocationLatt = tmp_schoolLocationLatt
          val clazzSchool11 = _entity.clazzSchool!!
          clazzSchool11.schoolEmailAddress = tmp_schoolEmailAddress
          val clazzSchool12 = _entity.clazzSchool!!
          clazzSchool12.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          val clazzSchool13 = _entity.clazzSchool!!
          clazzSchool13.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          val clazzSchool14 = _entity.clazzSchool!!
          clazzSchool14.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          val clazzSchool15 = _entity.clazzSchool!!
          clazzSchool15.schoolCode = tmp_schoolCode
          val clazzSchool16 = _entity.clazzSchool!!
          clazzSchool16.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          val clazzSchool17 = _entity.clazzSchool!!
          clazzSchool17.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          val clazzSchool18 = _entity.clazzSchool!!
          clazzSchool18.schoolLastChangedBy = tmp_schoolLastChangedBy
          val clazzSchool19 = _entity.clazzSchool!!
          clazzSchool19.schoolTimeZone = tmp_schoolTimeZone
        }
        // Both nested objects are settled before the entity becomes the result.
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
   * Lists classes with the holiday calendar that applies to each: the class's own calendar when it
   * names one, otherwise its school's calendar. A filterUid of 0 returns every class, active or
   * not; any other value narrows the list to the class with that uid.
   */
  public override fun findClazzesWithEffectiveHolidayCalendarAndFilter(filterUid: Long,
      clientId: Int): List<ClazzWithHolidayCalendarAndSchool> {
    val _result = mutableListOf<ClazzWithHolidayCalendarAndSchool>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The calendar join parses as own-calendar OR (no own calendar AND has school AND school's
      // calendar), since AND binds tighter than OR. Example: a class with
      // clazzHolidayUMCalendarUid 0 and clazzSchoolUid 7, where school 7 has
      // schoolHolidayCalendarUid 42, joins calendar 42. With its own calendar 15, it joins 15
      // whatever the school holds. With both values 0, no calendar joins and holidayCalendar stays
      // unset.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Clazz.*, HolidayCalendar.*, School.*\n        FROM Clazz \n        LEFT JOIN HolidayCalendar ON ((clazz.clazzHolidayUMCalendarUid != 0 AND HolidayCalendar.umCalendarUid = clazz.clazzHolidayUMCalendarUid)\n         OR clazz.clazzHolidayUMCalendarUid = 0 AND clazz.clazzSchoolUid != 0 AND HolidayCalendar.umCalendarUid = \n            (SELECT schoolHolidayCalendarUid FROM School WHERE schoolUid = clazz.clazzSchoolUid))\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE ? = 0 OR Clazz.clazzUid = ?\n    \n) AS ClazzWithHolidayCalendarAndSchool WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?) OR ( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithHolidayCalendarAndSchool.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // filterUid fills both the zero test and the uid match; clientId then fills positions 3 to
      // 11 for the calendar, school and class checks.
      _stmt.setLong(1, filterUid)
      _stmt.setLong(2, filterUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Loops over every row, one entity per class. The nested calendar here is the effective one,
      // which may come from the school rather than from the class's own link.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = ClazzWithHolidayCalendarAndSchool()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // Null counting for the seven columns of the effective calendar, using the same
        // wasNull-after-each-getter order.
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
        if (_holidayCalendar_nullFieldCount < 7) {
          if(_entity.holidayCalendar == null) {
            _entity.holidayCalendar = HolidayCalendar()
          }
          val holidayCalendar = _entity.holidayCalendar!!
          holidayCalendar.umCalendarUid = tmp_umCalendarUid
          val holidayCalendar1 = _entity.holidayCalendar!!
          holidayCalendar1.umCalendarName = tmp_umCalendarName
          val holidayCalendar2 = _entity.holidayCalendar!!
          holidayCalendar2.umCalendarCategory = tmp_umCalendarCategory
          val holidayCalendar3 = _entity.holidayCalendar!!
          holidayCalendar3.umCalendarActive = tmp_umCalendarActive
          val holidayCalendar4 = _entity.holidayCalendar!!
          holidayCalendar4.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
          val holidayCalendar5 = _entity.holidayCalendar!!
          holidayCalendar5.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
          val holidayCalendar6 = _entity.holidayCalendar!!
          holidayCalendar6.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
        }
        // School columns are counted the same way as in the single-class lookups.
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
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
        if (_school_nullFieldCount < 20) {
          if(_entity.school == null) {
            _entity.school = School()
          }
          val school = _entity.school!!
          school.schoolUid = tmp_schoolUid
          val school1 = _entity.school!!
          school1.schoolName = tmp_schoolName
          val school2 = _entity.school!!
          school2.schoolDesc = tmp_schoolDesc
          val school3 = _entity.school!!
          school3.schoolAddress = tmp_schoolAddress
          val school4 = _entity.school!!
          school4.schoolActive = tmp_schoolActive
          val school5 = _entity.school!!
          school5.schoolPhoneNumber = tmp_schoolPhoneNumber
          val school6 = _entity.school!!
          school6.schoolGender = tmp_schoolGender
          val school7 = _entity.school!!
          school7.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          val school8 = _entity.school!!
          school8.schoolFeatures = tmp_schoolFeatures
          val school9 = _entity.school!!
          school9.schoolLocationLong = tmp_schoolLocationLong
          val school10 = _entity.school!!
          school10.schoolLocationLatt = tmp_schoolLocationLatt
          val school11 = _entity.school!!
          school11.schoolEmailAddress = tmp_schoolEmailAddress
          val school12 = _entity.school!!
          school12.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          val school13 = _entity.school!!
          school13.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          val school14 = _entity.school!!
          school14.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          val school15 = _entity.school!!
          school15.schoolCode = tmp_schoolCode
          val school16 = _entity.school!!
          school16.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          val school17 = _entity.school!!
          school17.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          val school18 = _entity.school!!
          school18.schoolLastChangedBy = tmp_schoolLastChangedBy
          val school19 = _entity.school!!
          school19.schoolTimeZone = tmp_schoolTimeZone
        }
        // Appended after both nested objects are settled; the list is empty only when no class
        // passes the uid and client filters.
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
   * Loads one class by uid joined with its school only, with no calendar. A missing school leaves
   * school unset, while the class is still returned.
   */
  public override suspend fun getClazzWithSchool(clazzUid: Long, clientId: Int):
      ClazzWithSchool? {
    var _result: ClazzWithSchool? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Two client checks are ORed, school first and then class, giving seven placeholders: the
      // class uid and six clientId slots. A class without a school fails the school branch unless
      // clientId is 0, yet can still pass through the class branch.
      val _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT Clazz.*, School.* FROM Clazz LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid WHERE clazz.clazzUid = ?) AS ClazzWithSchool WHERE (( ? = 0 OR schoolMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM School_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithSchool.schoolUid \nAND rx), 0) \nAND schoolLastChangedBy != ?) OR ( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWithSchool.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Position 1 is clazzUid; positions 2 to 4 belong to the School check and 5 to 7 to the
      // Clazz check.
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // At most the first row is mapped; the school join matches on a single uid.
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
        val tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val tmp_clazzCode = _resultSet.getString("clazzCode")
        val _entity = ClazzWithSchool()
        _entity.clazzUid = tmp_clazzUid
        _entity.clazzName = tmp_clazzName
        _entity.clazzDesc = tmp_clazzDesc
        _entity.attendanceAverage = tmp_attendanceAverage
        _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
        _entity.clazzActive = tmp_isClazzActive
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
        // The twenty School columns are counted for NULL to decide whether the LEFT JOIN found a
        // school.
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
        val tmp_schoolPendingStudentsPersonGroupUid =
            _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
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
        if (_school_nullFieldCount < 20) {
          if(_entity.school == null) {
            _entity.school = School()
          }
          val school = _entity.school!!
          school.schoolUid = tmp_schoolUid
          val school1 = _entity.school!!
          school1.schoolName = tmp_schoolName
          val school2 = _entity.school!!
          school2.schoolDesc = tmp_schoolDesc
          val school3 = _entity.school!!
          school3.schoolAddress = tmp_schoolAddress
          val school4 = _entity.school!!
          school4.schoolActive = tmp_schoolActive
          val school5 = _entity.school!!
          school5.schoolPhoneNumber = tmp_schoolPhoneNumber
          val school6 = _entity.school!!
          school6.schoolGender = tmp_schoolGender
          val school7 = _entity.school!!
          school7.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          val school8 = _entity.school!!
          school8.schoolFeatures = tmp_schoolFeatures
          val school9 = _entity.school!!
          school9.schoolLocationLong = tmp_schoolLocationLong
          val school10 = _entity.school!!
          school10.schoolLocationLatt = tmp_schoolLocationLatt
          val school11 = _entity.school!!
          school11.schoolEmailAddress = tmp_schoolEmailAddress
          val school12 = _entity.school!!
          school12.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          val school13 = _entity.school!!
          school13.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          val school14 = _entity.school!!
          school14.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          val school15 = _entity.school!!
          school15.schoolCode = tmp_schoolCode
          val school16 = _entity.school!!
          school16.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          val school17 = _entity.school!!
          school17.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          val school18 = _entity.school!!
          school18.schoolLastChangedBy = tmp_schoolLastChangedBy
          val school19 = _entity.school!!
          school19.schoolTimeZone = tmp_schoolTimeZone
        }
        // Set once both the class and school parts are mapped.
        _result = _entity
      }
    } catch(_e: SQLException) {
      // As in every method here, printing and then wrapping means callers see the failure as an
      // unchecked RuntimeException whose cause is the SQLException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs on both normal return and exception, releasing the connection opened at the
      // top of this call.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Null when no class has this uid or the client filter removed it.
    return _result
  }
}
