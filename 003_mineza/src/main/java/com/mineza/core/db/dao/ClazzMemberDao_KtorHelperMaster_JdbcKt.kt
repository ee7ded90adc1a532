/*
 * Runs read-only queries on class-membership rows over JDBC and turns each result row into a
 * ClazzMember, or a ClazzMember carrying its joined Clazz or Person. Every method follows the same
 * path: open a connection from _db, prepare one SQL string, bind its placeholders in text order,
 * walk the result set copying columns into a new entity, then close the result set, statement and
 * connection in finally. Each query wraps its main select in an outer client filter: clientId 0
 * lets every row through, while any other value keeps only rows whose master change sequence
 * number is above the highest csn recorded for that client in the matching _trk table and which
 * that client did not last change. For joined queries the nested Clazz or Person is attached only
 * when at least one of its columns is non-NULL, which is how an unmatched LEFT JOIN is detected.
 * Calls share no state besides _db.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import com.mineza.lib.db.entities.ClazzMemberWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the query methods of ClazzMemberDao_KtorHelperMaster with direct JDBC; apart from _db
 * it holds no fields, so separate calls share nothing but the connection source.
 */
class ClazzMemberDao_KtorHelperMaster_JdbcKt(
  val _db: DoorDatabase
) : ClazzMemberDao_KtorHelperMaster() {
  /**
   * Looks up one person's membership in one class and returns the first matching row, or null when
   * none matches or the client filter hides it. The body has no suspension point, so the JDBC
   * calls run on the calling thread until they finish.
   */
  public suspend override  fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long,
      clientId: Int): ClazzMember? {
    // Stays null unless a row is read, which is how the not-found case reaches the caller.
    var _result: ClazzMember? = null
    // The three nullable holders are set only after each resource exists, so the finally block
    // closes exactly what was opened; if prepareStatement throws, only the connection is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select picks the member row; the outer WHERE is the client filter. AND binds
      // tighter than OR, so it reads ? = 0 OR (master seq > tracked max AND last changer != ?).
      // Example with clientId 5: a tracked max csn of 10 from ClazzMember_trk rows with rx set, a
      // row master seq of 12 and last changer 3 give a match; master seq 10, or last changer 5,
      // give none. With no tracker row COALESCE yields 0, so any master seq above 0 passes.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzMember WHERE clazzMemberPersonUid = ? AND clazzMemberClazzUid = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM ClazzMember_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMember.clazzMemberUid \n"
          + "AND rx), 0) \n"
          + "AND clazzMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholders are 1-based and bound in text order: slot 1 person, slot 2 class, then
      // clientId three times for the zero test, the _trk clientId and the last-changer comparison.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read; the query has no ORDER BY, so if several rows match, which one
      // is returned is up to the database.
      if(_resultSet.next()) {
        // These reads have no wasNull check: under the JDBC contract a SQL NULL comes back as 0,
        // 0.0 or false from these primitive getters.
        var _tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        var _tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        var _tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        var _tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        var _tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        var _tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        var _tmp_clazzMemberAttendancePercentage =
            _resultSet.getFloat("clazzMemberAttendancePercentage")
        var _tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        var _tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        var _tmp_clazzMemberMasterChangeSeqNum =
            _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        var _tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        // Columns are read into temporaries first and then copied onto a fresh entity, so the
        // entity never sees a half-read row if a getter throws.
        var _entity = ClazzMember()
        _entity.clazzMemberUid = _tmp_clazzMemberUid
        _entity.clazzMemberPersonUid = _tmp_clazzMemberPersonUid
        _entity.clazzMemberClazzUid = _tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = _tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = _tmp_clazzMemberDateLeft
        _entity.clazzMemberRole = _tmp_clazzMemberRole
        _entity.clazzMemberAttendancePercentage = _tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberActive = _tmp_clazzMemberActive
        _entity.clazzMemberLocalChangeSeqNum = _tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = _tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberLastChangedBy = _tmp_clazzMemberLastChangedBy
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Any SQLException from opening, preparing, executing or reading is printed and rethrown as
      // an unchecked RuntimeException with the original as cause; other exceptions pass through
      // unwrapped.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Runs whether the body returned or threw, closing in reverse order of opening: result set,
      // then statement, then connection.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    // Returned after finally has run, so the entity is fully copied out and does not depend on the
    // closed result set.
    return _result
  }

  /**
   * Pages through one person's memberships with the Clazz of each attached, keeping only
   * memberships that cover the given date unless date is 0. It is not a suspend function, so
   * callers get the list directly.
   */
  public override  fun findAllClazzesByPersonWithClazz(
    personUid: Long,
    date: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzMemberWithClazz> {
    // Filled in result-set order; an empty result yields an empty list, not null.
    var _result = mutableListOf<ClazzMemberWithClazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner LEFT JOIN keeps memberships whose class row is missing, with every Clazz column
      // NULL. The date test is skipped when date is 0; otherwise BETWEEN is inclusive, so date 100
      // matches joined 100 and left 200 but not left 99. The outer filter ORs a Clazz_trk check
      // with a ClazzMember_trk check, so a row passes if either side is new for the client; with
      // clientId 0 both sides pass.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
          + "SELECT ClazzMember.*, Clazz.* \n"
          + "        FROM ClazzMember\n"
          + "        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n"
          + "        WHERE ClazzMember.clazzMemberPersonUid = ?\n"
          + "        AND (? = 0 OR ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n"
          + "    \n"
          + ") AS ClazzMemberWithClazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM Clazz_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithClazz.clazzUid \n"
          + "AND rx), 0) \n"
          + "AND clazzLastChangedBy != ?) OR ( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM ClazzMember_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithClazz.clazzMemberUid \n"
          + "AND rx), 0) \n"
          + "AND clazzMemberLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Bind order must mirror the placeholders: person, date twice (zero test and BETWEEN),
      // clientId six times (three per tracker clause), then limit and offset.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, date)
      _stmt.setLong(3, date)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit takes slot 10 and offset slot 11 although
      // the parameter list names offset first. Example: offset 20, limit 10 returns rows 21 to 30
      // of the filtered set.
      _stmt.setInt(10, limit)
      _stmt.setInt(11, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row yields one entity: the member columns are read first, then the Clazz columns from
      // the same row.
      while(_resultSet.next()) {
        var _tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        var _tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        var _tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        var _tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        var _tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        var _tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        var _tmp_clazzMemberAttendancePercentage =
            _resultSet.getFloat("clazzMemberAttendancePercentage")
        var _tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        var _tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        var _tmp_clazzMemberMasterChangeSeqNum =
            _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        var _tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        var _entity = ClazzMemberWithClazz()
        _entity.clazzMemberUid = _tmp_clazzMemberUid
        _entity.clazzMemberPersonUid = _tmp_clazzMemberPersonUid
        _entity.clazzMemberClazzUid = _tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = _tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = _tmp_clazzMemberDateLeft
        _entity.clazzMemberRole = _tmp_clazzMemberRole
        _entity.clazzMemberAttendancePercentage = _tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberActive = _tmp_clazzMemberActive
        _entity.clazzMemberLocalChangeSeqNum = _tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = _tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberLastChangedBy = _tmp_clazzMemberLastChangedBy
        // Counts how many of the 20 Clazz columns read below are SQL NULL, to tell an unmatched
        // LEFT JOIN apart from a real class row.
        var _clazz_nullFieldCount = 0
        // wasNull reports only on the most recent getter call, so each check must follow its own
        // read directly; putting another read between a getter and its check would count the wrong
        // column.
        var _tmp_clazzUid = _resultSet.getLong("clazzUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzName = _resultSet.getString("clazzName")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzDesc = _resultSet.getString("clazzDesc")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        // Read as a float; a NULL here becomes 0.0 and is only told apart from a real zero through
        // the null count.
        var _tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        // The isClazzActive column feeds the clazzActive property further down.
        var _tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzCode = _resultSet.getString("clazzCode")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        // 20 is the number of Clazz columns counted above, so a Clazz is built when at least one
        // column is non-NULL; a row with all 20 NULL, as from an unmatched join, leaves clazz
        // unset. Adding or removing a counted column means changing this number too. NULL columns
        // on a built Clazz arrive as 0, false or null.
        if(_clazz_nullFieldCount < 20) {
          // A Clazz is created only if the property has none yet; the casts below rely on the
          // property holding a Clazz from here on.
          if(_entity.clazz == null)
            run { _entity.clazz = Clazz() }
          (_entity.clazz as Clazz).clazzUid = _tmp_clazzUid
          (_entity.clazz as Clazz).clazzName = _tmp_clazzName
          (_entity.clazz as Clazz).clazzDesc = _tmp_clazzDesc
          (_entity.clazz as Clazz).attendanceAverage = _tmp_attendanceAverage
          (_entity.clazz as Clazz).clazzHolidayUMCalendarUid = _tmp_clazzHolidayUMCalendarUid
          (_entity.clazz as Clazz).clazzScheuleUMCalendarUid = _tmp_clazzScheuleUMCalendarUid
          (_entity.clazz as Clazz).clazzActive = _tmp_isClazzActive
          (_entity.clazz as Clazz).clazzLocationUid = _tmp_clazzLocationUid
          (_entity.clazz as Clazz).clazzStartTime = _tmp_clazzStartTime
          (_entity.clazz as Clazz).clazzEndTime = _tmp_clazzEndTime
          (_entity.clazz as Clazz).clazzFeatures = _tmp_clazzFeatures
          (_entity.clazz as Clazz).clazzSchoolUid = _tmp_clazzSchoolUid
          (_entity.clazz as  Clazz).clazzMasterChangeSeqNum = _tmp_clazzMasterChangeSeqNum
          (_entity.clazz as  Clazz).clazzLocalChangeSeqNum = _tmp_clazzLocalChangeSeqNum
          (_entity.clazz as  Clazz).clazzLastChangedBy = _tmp_clazzLastChangedBy
          (_entity.clazz as Clazz).clazzTimeZone = _tmp_clazzTimeZone
          (_entity.clazz as Clazz).clazzStudentsPersonGroupUid = _tmp_clazzStudentsPersonGroupUid
          (_entity.clazz as Clazz).clazzTeachersPersonGroupUid = _tmp_clazzTeachersPersonGroupUid
          (_entity.clazz as Clazz).clazzPendingStudentsPersonGroupUid =
              _tmp_clazzPendingStudentsPersonGroupUid
          (_entity.clazz as Clazz).clazzCode = _tmp_clazzCode
        }
        // Added even when no Clazz was attached, so memberships without a class row still appear
        // in the list.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Callers therefore see no checked exception; the stack trace is printed before the finally
      // block releases the resources.
      throw RuntimeException(_e)
    } finally {
      // If a close call itself throws, that exception leaves the method in place of the list.
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Returns every membership of a person, with the Clazz attached, that covers the given date (0
   * meaning any date), without paging; its SQL and row mapping match
   * findAllClazzesByPersonWithClazz apart from the missing LIMIT and OFFSET.
   */
  public suspend override  fun findAllClazzesByPersonWithClazzAsListAsync(
    personUid: Long,
    date: Long,
    clientId: Int
  ): List<ClazzMemberWithClazz> {
    var _result = mutableListOf<ClazzMemberWithClazz>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same text as the paged query without the trailing LIMIT ? OFFSET ?, leaving nine
      // placeholders; adding paging here would need two more binds after the clientId ones.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
          + "SELECT ClazzMember.*, Clazz.* \n"
          + "        FROM ClazzMember\n"
          + "        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n"
          + "        WHERE ClazzMember.clazzMemberPersonUid = ?\n"
          + "        AND (? = 0 OR ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n"
          + "    \n"
          + ") AS ClazzMemberWithClazz WHERE (( ? = 0 OR clazzMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM Clazz_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithClazz.clazzUid \n"
          + "AND rx), 0) \n"
          + "AND clazzLastChangedBy != ?) OR ( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM ClazzMember_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithClazz.clazzMemberUid \n"
          + "AND rx), 0) \n"
          + "AND clazzMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Slots: 1 person, 2 and 3 date, 4 to 9 clientId; there is nothing to bind after them.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, date)
      _stmt.setLong(3, date)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The whole filtered set is read into memory, so the list grows with the person's membership
      // count.
      while(_resultSet.next()) {
        var _tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        var _tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        var _tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        var _tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        var _tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        var _tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        var _tmp_clazzMemberAttendancePercentage =
            _resultSet.getFloat("clazzMemberAttendancePercentage")
        var _tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        var _tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        var _tmp_clazzMemberMasterChangeSeqNum =
            _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        var _tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        var _entity = ClazzMemberWithClazz()
        _entity.clazzMemberUid = _tmp_clazzMemberUid
        _entity.clazzMemberPersonUid = _tmp_clazzMemberPersonUid
        _entity.clazzMemberClazzUid = _tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = _tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = _tmp_clazzMemberDateLeft
        _entity.clazzMemberRole = _tmp_clazzMemberRole
        _entity.clazzMemberAttendancePercentage = _tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberActive = _tmp_clazzMemberActive
        _entity.clazzMemberLocalChangeSeqNum = _tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = _tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberLastChangedBy = _tmp_clazzMemberLastChangedBy
        // Same null-count technique as the paged query: 20 Clazz columns, with a Clazz built when
        // fewer than 20 are NULL.
        var _clazz_nullFieldCount = 0
        var _tmp_clazzUid = _resultSet.getLong("clazzUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzName = _resultSet.getString("clazzName")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzDesc = _resultSet.getString("clazzDesc")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzPendingStudentsPersonGroupUid =
            _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        var _tmp_clazzCode = _resultSet.getString("clazzCode")
        if(_resultSet.wasNull()) {
          _clazz_nullFieldCount++
        }
        // Example: a member whose clazzMemberClazzUid points at no Clazz row gets all 20 columns
        // NULL, the count reaches 20, and the entity is returned without a Clazz.
        if(_clazz_nullFieldCount < 20) {
          if(_entity.clazz == null)
            run { _entity.clazz = Clazz() }
          (_entity.clazz as Clazz).clazzUid = _tmp_clazzUid
          (_entity.clazz as Clazz).clazzName = _tmp_clazzName
          (_entity.clazz as Clazz).clazzDesc = _tmp_clazzDesc
          (_entity.clazz as Clazz).attendanceAverage = _tmp_attendanceAverage
          (_entity.clazz as Clazz).clazzHolidayUMCalendarUid = _tmp_clazzHolidayUMCalendarUid
          (_entity.clazz as Clazz).clazzScheuleUMCalendarUid = _tmp_clazzScheuleUMCalendarUid
          (_entity.clazz as Clazz).clazzActive = _tmp_isClazzActive
          (_entity.clazz as Clazz).clazzLocationUid = _tmp_clazzLocationUid
          (_entity.clazz as Clazz).clazzStartTime = _tmp_clazzStartTime
          (_entity.clazz as Clazz).clazzEndTime = _tmp_clazzEndTime
          (_entity.clazz as Clazz).clazzFeatures = _tmp_clazzFeatures
          (_entity.clazz as Clazz).clazzSchoolUid = _tmp_clazzSchoolUid
          (_entity.clazz as  Clazz).clazzMasterChangeSeqNum = _tmp_clazzMasterChangeSeqNum
          (_entity.clazz as  Clazz).clazzLocalChangeSeqNum = _tmp_clazzLocalChangeSeqNum
          (_entity.clazz as  Clazz).clazzLastChangedBy = _tmp_clazzLastChangedBy
          (_entity.clazz as Clazz).clazzTimeZone = _tmp_clazzTimeZone
          (_entity.clazz as Clazz).clazzStudentsPersonGroupUid = _tmp_clazzStudentsPersonGroupUid
          (_entity.clazz as Clazz).clazzTeachersPersonGroupUid = _tmp_clazzTeachersPersonGroupUid
          (_entity.clazz as Clazz).clazzPendingStudentsPersonGroupUid =
              _tmp_clazzPendingStudentsPersonGroupUid
          (_entity.clazz as Clazz).clazzCode = _tmp_clazzCode
        }
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Lists the members of one class at one moment in time, each with its Person, optionally
   * narrowed to a single role.
   */
  public suspend override  fun getAllClazzMembersAtTimeAsync(
    clazzUid: Long,
    date: Long,
    roleFilter: Int,
    clientId: Int
  ): List<ClazzMemberWithPerson> {
    // Result list in database order; the query has no ORDER BY, so callers should not rely on any
    // sequence.
    var _result = mutableListOf<ClazzMemberWithPerson>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Unlike the person queries, the date test has no zero bypass: date 0 matches only
      // memberships whose joined value is at most 0 and left value at least 0. roleFilter 0 means
      // any role; any other value keeps only that clazzMemberRole. The outer filter ORs a
      // Person_trk check with a ClazzMember_trk check, each shaped like the single-member filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
          + "SELECT ClazzMember.*, Person.*\n"
          + "        FROM ClazzMember\n"
          + "        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n"
          + "        WHERE ClazzMember.clazzMemberClazzUid = ?\n"
          + "        AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft\n"
          + "        AND (? = 0 OR ClazzMember.clazzMemberRole = ?)\n"
          + "    \n"
          + ") AS ClazzMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM Person_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithPerson.personUid \n"
          + "AND rx), 0) \n"
          + "AND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM ClazzMember_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithPerson.clazzMemberUid \n"
          + "AND rx), 0) \n"
          + "AND clazzMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Slots: 1 class, 2 date, 3 and 4 roleFilter (zero test and equality), then clientId in 5 to
      // 10, three per tracker clause; there is no paging.
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, date)
      _stmt.setInt(3, roleFilter)
      _stmt.setInt(4, roleFilter)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        var _tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        var _tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        var _tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        var _tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        var _tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        var _tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        var _tmp_clazzMemberAttendancePercentage =
            _resultSet.getFloat("clazzMemberAttendancePercentage")
        var _tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        var _tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        var _tmp_clazzMemberMasterChangeSeqNum =
            _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        var _tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        var _entity = ClazzMemberWithPerson()
        _entity.clazzMemberUid = _tmp_clazzMemberUid
        _entity.clazzMemberPersonUid = _tmp_clazzMemberPersonUid
        _entity.clazzMemberClazzUid = _tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = _tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = _tmp_clazzMemberDateLeft
        _entity.clazzMemberRole = _tmp_clazzMemberRole
        _entity.clazzMemberAttendancePercentage = _tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberActive = _tmp_clazzMemberActive
        _entity.clazzMemberLocalChangeSeqNum = _tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = _tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberLastChangedBy = _tmp_clazzMemberLastChangedBy
        // Counts NULLs among the 21 Person columns read below; a LEFT JOIN with no matching person
        // makes all 21 NULL.
        var _person_nullFieldCount = 0
        var _tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        // gender is read as an int, so a NULL here becomes 0 and is only distinguishable through
        // the null count.
        var _tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        // 21 matches the number of Person columns counted, so a Person is attached when any of
        // them is non-NULL. Example: a person row with only personUid and firstNames set gives a
        // count of 19, below 21, so a Person is built with the other fields at 0, false or null.
        if(_person_nullFieldCount < 21) {
          // Creates the Person only if the property holds none; the casts that follow assume a
          // Person is present.
          if(_entity.person == null)
            run { _entity.person = Person() }
          (_entity.person as Person).personUid = _tmp_personUid
          (_entity.person as Person).username = _tmp_username
          (_entity.person as Person).firstNames = _tmp_firstNames
          (_entity.person as Person).lastName = _tmp_lastName
          (_entity.person as Person).emailAddr = _tmp_emailAddr
          (_entity.person as Person).phoneNum = _tmp_phoneNum
          (_entity.person as Person).gender = _tmp_gender
          (_entity.person as Person).active = _tmp_active
          (_entity.person as Person).admin = _tmp_admin
          (_entity.person as Person).personNotes = _tmp_personNotes
          (_entity.person as Person).fatherName = _tmp_fatherName
          (_entity.person as Person).fatherNumber = _tmp_fatherNumber
          (_entity.person as Person).motherName = _tmp_motherName
          (_entity.person as Person).motherNum = _tmp_motherNum
          (_entity.person as Person).dateOfBirth = _tmp_dateOfBirth
          (_entity.person as Person).personAddress = _tmp_personAddress
          (_entity.person as Person).personOrgId = _tmp_personOrgId
          (_entity.person as Person).personGroupUid = _tmp_personGroupUid
          (_entity.person as  Person).personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
          (_entity.person as  Person).personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
          (_entity.person as  Person).personLastChangedBy = _tmp_personLastChangedBy
        }
        // Members with no matching Person are still returned, just without a Person attached.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Fetches one membership by clazzMemberUid; returns null when no row has that uid or the client
   * filter excludes it.
   */
  public suspend override  fun findByUid(uid: Long, clientId: Int): ClazzMember? {
    var _result: ClazzMember? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same client filter as findByPersonUidAndClazzUidAsync, applied to a single uid; with
      // clientId 0 it reduces to a plain lookup by uid.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzMember WHERE clazzMemberUid = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM ClazzMember_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMember.clazzMemberUid \n"
          + "AND rx), 0) \n"
          + "AND clazzMemberLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Slot 1 is the uid; slots 2 to 4 are clientId for the zero test, the ClazzMember_trk
      // clientId and the last-changer check.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // At most one row is read; any further rows are ignored.
      if(_resultSet.next()) {
        var _tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        var _tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        var _tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        var _tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        var _tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        var _tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        var _tmp_clazzMemberAttendancePercentage =
            _resultSet.getFloat("clazzMemberAttendancePercentage")
        var _tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        var _tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        var _tmp_clazzMemberMasterChangeSeqNum =
            _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        var _tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        var _entity = ClazzMember()
        _entity.clazzMemberUid = _tmp_clazzMemberUid
        _entity.clazzMemberPersonUid = _tmp_clazzMemberPersonUid
        _entity.clazzMemberClazzUid = _tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = _tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = _tmp_clazzMemberDateLeft
        _entity.clazzMemberRole = _tmp_clazzMemberRole
        _entity.clazzMemberAttendancePercentage = _tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberActive = _tmp_clazzMemberActive
        _entity.clazzMemberLocalChangeSeqNum = _tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = _tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberLastChangedBy = _tmp_clazzMemberLastChangedBy
        // Set only after every column has been read, so a failing getter leaves the result null
        // before the exception is wrapped.
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Pages through the active members of one class holding one role, with Persons attached,
   * filtered by a name pattern and ordered by a numeric sortOrder code.
   */
  public override  fun findByClazzUidAndRole(
    clazzUid: Long,
    roleId: Int,
    sortOrder: Int,
    searchText: String?,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzMemberWithPerson> {
    // Holds at most limit entries, in the order the database returns them after sorting and
    // paging.
    var _result = mutableListOf<ClazzMemberWithPerson>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The role must equal roleId exactly, with no 0 bypass, and clazzMemberActive must cast to
      // 1. The name test matches firstNames, a space and lastName against the pattern, reading
      // Person columns in the inner WHERE. Each ORDER BY key is a CASE on sortOrder that yields a
      // constant unless its own code applies, so at most one key sorts. The outer client filter
      // and LIMIT apply after this inner select.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
          + "SELECT ClazzMember.*, Person.* FROM \n"
          + "        ClazzMember\n"
          + "        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n"
          + "        WHERE ClazzMember.clazzMemberClazzUid = ? AND ClazzMember.clazzMemberRole = ?\n"
          + "        AND CAST(clazzMemberActive AS INT) = 1\n"
          + "        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n"
          + "        ORDER BY CASE(?)\n"
          + "                WHEN 1 THEN Person.firstNames\n"
          + "                WHEN 3 THEN Person.lastName\n"
          + "                ELSE ''\n"
          + "            END ASC,\n"
          + "            CASE(?)\n"
          + "                WHEN 2 THEN Person.firstNames\n"
          + "                WHEN 4 THEN Person.lastName\n"
          + "                ELSE ''\n"
          + "            END DESC,\n"
          + "            CASE(?)\n"
          + "                WHEN 5 THEN ClazzMember.clazzMemberAttendancePercentage\n"
          + "                WHEN 7 THEN ClazzMember.clazzMemberDateJoined\n"
          + "                WHEN 9 THEN ClazzMember.clazzMemberDateLeft\n"
          + "                ELSE 0\n"
          + "            END ASC,\n"
          + "            CASE(?)\n"
          + "                WHEN 6 THEN ClazzMember.clazzMemberAttendancePercentage\n"
          + "                WHEN 8 THEN ClazzMember.clazzMemberDateJoined\n"
          + "                WHEN 10 THEN ClazzMember.clazzMemberDateLeft\n"
          + "                ELSE 0\n"
          + "            END DESC\n"
          + "    \n"
          + ") AS ClazzMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM Person_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithPerson.personUid \n"
          + "AND rx), 0) \n"
          + "AND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM ClazzMember_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "ClazzMemberWithPerson.clazzMemberUid \n"
          + "AND rx), 0) \n"
          + "AND clazzMemberLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, roleId)
      // searchText is bound as given, with no wildcards added, so the caller must supply them: a
      // pattern without % or _ has to equal the whole combined name, spaces included. A null binds
      // SQL NULL, and LIKE NULL matches no row, giving an empty list.
      _stmt.setString(3, searchText)
      // sortOrder fills the four CASE slots: 1 and 3 sort by first and last name ascending, 2 and
      // 4 by those descending, 5, 7 and 9 by attendance percentage, join date and leave date
      // ascending, 6, 8 and 10 by those descending. Example: 8 turns the other three keys constant
      // and sorts by clazzMemberDateJoined largest first; any other code, such as 0, leaves the
      // order to the database.
      _stmt.setInt(4, sortOrder)
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, sortOrder)
      // clientId fills slots 8 to 13: three for the Person_trk clause and three for the
      // ClazzMember_trk clause, in the order they appear in the text.
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      _stmt.setInt(12, clientId)
      _stmt.setInt(13, clientId)
      // As in the other paged query, limit is bound before offset to match LIMIT ? OFFSET ? in the
      // SQL text. Paging counts only rows that passed the outer client filter.
      _stmt.setInt(14, limit)
      _stmt.setInt(15, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        var _tmp_clazzMemberUid = _resultSet.getLong("clazzMemberUid")
        var _tmp_clazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        var _tmp_clazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        var _tmp_clazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        var _tmp_clazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        var _tmp_clazzMemberRole = _resultSet.getInt("clazzMemberRole")
        var _tmp_clazzMemberAttendancePercentage =
            _resultSet.getFloat("clazzMemberAttendancePercentage")
        // Every returned row has passed CAST(clazzMemberActive AS INT) = 1 in the inner WHERE, so
        // this reads true for each entity here.
        var _tmp_clazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        var _tmp_clazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        var _tmp_clazzMemberMasterChangeSeqNum =
            _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        var _tmp_clazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        var _entity = ClazzMemberWithPerson()
        _entity.clazzMemberUid = _tmp_clazzMemberUid
        _entity.clazzMemberPersonUid = _tmp_clazzMemberPersonUid
        _entity.clazzMemberClazzUid = _tmp_clazzMemberClazzUid
        _entity.clazzMemberDateJoined = _tmp_clazzMemberDateJoined
        _entity.clazzMemberDateLeft = _tmp_clazzMemberDateLeft
        _entity.clazzMemberRole = _tmp_clazzMemberRole
        _entity.clazzMemberAttendancePercentage = _tmp_clazzMemberAttendancePercentage
        _entity.clazzMemberActive = _tmp_clazzMemberActive
        _entity.clazzMemberLocalChangeSeqNum = _tmp_clazzMemberLocalChangeSeqNum
        _entity.clazzMemberMasterChangeSeqNum = _tmp_clazzMemberMasterChangeSeqNum
        _entity.clazzMemberLastChangedBy = _tmp_clazzMemberLastChangedBy
        // Same 21-column Person null count as getAllClazzMembersAtTimeAsync; the threshold below
        // has to follow any change to the columns counted.
        var _person_nullFieldCount = 0
        var _tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        var _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _person_nullFieldCount++
        }
        // Attaches the Person when fewer than all 21 counted columns were NULL, so a member whose
        // person row is absent comes back with no Person.
        if(_person_nullFieldCount < 21) {
          if(_entity.person == null)
            run { _entity.person = Person() }
          (_entity.person as Person).personUid = _tmp_personUid
          (_entity.person as Person).username = _tmp_username
          (_entity.person as Person).firstNames = _tmp_firstNames
          (_entity.person as Person).lastName = _tmp_lastName
          (_entity.person as Person).emailAddr = _tmp_emailAddr
          (_entity.person as Person).phoneNum = _tmp_phoneNum
          (_entity.person as Person).gender = _tmp_gender
          (_entity.person as Person).active = _tmp_active
          (_entity.person as Person).admin = _tmp_admin
          (_entity.person as Person).personNotes = _tmp_personNotes
          (_entity.person as Person).fatherName = _tmp_fatherName
          (_entity.person as Person).fatherNumber = _tmp_fatherNumber
          (_entity.person as Person).motherName = _tmp_motherName
          (_entity.person as Person).motherNum = _tmp_motherNum
          (_entity.person as Person).dateOfBirth = _tmp_dateOfBirth
          (_entity.person as Person).personAddress = _tmp_personAddress
          (_entity.person as Person).personOrgId = _tmp_personOrgId
          (_entity.person as Person).personGroupUid = _tmp_personGroupUid
          (_entity.person as  Person).personMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
          (_entity.person as  Person).personLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
          (_entity.person as  Person).personLastChangedBy = _tmp_personLastChangedBy
        }
        // Added regardless of whether a Person was attached, keeping list length equal to the
        // number of rows the page returned.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Wrapped the same way as the other methods, so callers of this non-suspend method also see
      // only unchecked exceptions.
      throw RuntimeException(_e)
    } finally {
      if(_resultSetToClose != null) {
        _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
        _stmtToClose.close()
      }
      if(_conToClose != null) {
        _conToClose.close()
      }
    }
    // The list is complete only after the result set is fully read and every resource closed.
    return _result
  }
}
