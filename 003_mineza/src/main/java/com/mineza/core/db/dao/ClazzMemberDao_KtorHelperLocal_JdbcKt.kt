/*
 * Reads class membership rows from a JDBC database, either as single ClazzMember records or as
 * lists joined with the matching Clazz or Person. Every method takes the same path: it opens a
 * connection from _db, prepares one fixed SQL string, binds the positional parameters in
 * placeholder order, runs the query and copies each row column by column into new entity objects.
 * Every query wraps its real selection in an outer filter keyed by clientId. That filter keeps
 * rows whose local change sequence number is above the highest csn in a tracking table for that
 * client and that were last changed by a different client. A clientId of 0 turns the filter off.
 * Joined rows get their nested entity only when at least one of its columns is non-null, so a
 * member without a matching Clazz or Person is still returned with that field left unset.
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
 * Implements the abstract helper with plain JDBC. _db is the only state held between calls, and
 * each method opens its own Connection from it and closes that Connection in its own finally
 * block.
 */
class ClazzMemberDao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : ClazzMemberDao_KtorHelperLocal() {
  /**
   * Looks up the membership that links one person to one class, then applies the clientId change
   * filter. Returns null when no row matches or when the filter drops the match.
   */
  public override suspend fun findByPersonUidAndClazzUidAsync(
    personUid: Long,
    clazzUid: Long,
    clientId: Int
  ): ClazzMember? {
    // Stays null unless a row survives both the key match and the outer filter.
    var _result: ClazzMember? = null
    // AND binds tighter than OR, so the outer test reads (clientId = 0) OR (local seq num >
    // tracked max AND lastChangedBy != clientId). COALESCE turns the tracked max into 0 when
    // ClazzMember_trk has no rx row for this client and member. Example: clientId 2, tracked max
    // csn 5, clazzMemberLocalChangeSeqNum 7 and lastChangedBy 3 give 7 > 5 and 3 != 2, so the row
    // is kept. With lastChangedBy 2 the row is dropped.
    val _sql = "SELECT * FROM (SELECT * FROM ClazzMember WHERE clazzMemberPersonUid = ? AND clazzMemberClazzUid = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMember.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // If openConnection or prepareStatement throws, the references are still null, and the ?.
      // calls in finally skip them.
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // The two keys fill the inner subquery's placeholders, which come first in _sql.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, clazzUid)
      // Placeholders 3 to 5 all take clientId: the 0 switch, the trk clientId match and the
      // lastChangedBy comparison. The number of set calls has to match the number of ? marks in
      // _sql, or executeQuery fails with SQLException.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      // Uses if rather than while, so any further matching rows are ignored. The query has no
      // ORDER BY, so the database decides which row comes first.
      if(_resultSet.next()) {
        // These member columns are read without wasNull checks, so a SQL NULL arrives as 0, 0.0 or
        // false from the primitive getters and cannot be told apart from a stored zero.
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        // The entity is built only after every column has been read, so a missing column name
        // throws before _result is assigned and the method returns nothing.
        _result = ClazzMember().apply {
          this.clazzMemberUid = _tmpClazzMemberUid
          this.clazzMemberPersonUid = _tmpClazzMemberPersonUid
          this.clazzMemberClazzUid = _tmpClazzMemberClazzUid
          this.clazzMemberDateJoined = _tmpClazzMemberDateJoined
          this.clazzMemberDateLeft = _tmpClazzMemberDateLeft
          this.clazzMemberRole = _tmpClazzMemberRole
          this.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
          this.clazzMemberActive = _tmpClazzMemberActive
          this.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
          this.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
          this.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        }
      }
    } catch(_e: SQLException) {
      // The trace is printed and the error is rethrown unchecked. Callers see a RuntimeException
      // with the SQLException as its cause. Exceptions of other types pass through unwrapped, and
      // finally still runs.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection. This runs
      // on success and on failure.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Pages through the memberships of one person, each with its joined Clazz, and can limit them to
   * memberships that cover a given time. This is a plain blocking function; the suspend list
   * variant below runs the same selection without LIMIT and OFFSET.
   */
  public override fun findAllClazzesByPersonWithClazz(
    personUid: Long,
    date: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzMemberWithClazz> {
    // Filled in database row order and returned empty when nothing passes the filters.
    val _result = mutableListOf<ClazzMemberWithClazz>()
    // The inner date test is skipped when date is 0. Otherwise BETWEEN is inclusive: with
    // dateJoined 100 and dateLeft 200, dates 100, 150 and 200 match and 250 does not. The outer
    // filter ORs a Clazz branch with a ClazzMember branch, so a row passes if either entity is new
    // for the client. For a member without a Clazz, the LEFT JOIN leaves clazzLocalChangeSeqNum
    // NULL, so the Clazz comparison is unknown and the row can pass only through the member branch
    // or the 0 switch.
    val _sql = "SELECT * FROM (\nSELECT ClazzMember.*, Clazz.* \n        FROM ClazzMember\n        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n        WHERE ClazzMember.clazzMemberPersonUid = ?\n        AND (? = 0 OR ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n    \n) AS ClazzMemberWithClazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?) OR ( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithClazz.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?)) LIMIT ? OFFSET ?"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Binds follow the order of the ? marks in _sql: personUid, then date twice for the 0 switch
      // and for BETWEEN, then clientId six times across the two filter branches, then limit and
      // offset.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, date)
      _stmt.setLong(3, date)
      // Placeholders 4 to 6 serve the Clazz_trk branch and 7 to 9 serve the ClazzMember_trk
      // branch. Each branch takes the 0 switch, the trk clientId and the lastChangedBy comparison,
      // in that order.
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      // Limit is bound before offset to match LIMIT ? OFFSET ?, even though the method declares
      // offset first. Example: offset 20 and limit 10 return at most the 21st through 30th
      // filtered rows.
      _stmt.setInt(10, limit)
      _stmt.setInt(11, offset)
      _resultSet = _stmt.executeQuery()
      // Each row becomes one ClazzMemberWithClazz. The member part is always filled; the Clazz
      // part depends on the null count below.
      while(_resultSet.next()) {
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val _res = ClazzMemberWithClazz().apply {
          this.clazzMemberUid = _tmpClazzMemberUid
          this.clazzMemberPersonUid = _tmpClazzMemberPersonUid
          this.clazzMemberClazzUid = _tmpClazzMemberClazzUid
          this.clazzMemberDateJoined = _tmpClazzMemberDateJoined
          this.clazzMemberDateLeft = _tmpClazzMemberDateLeft
          this.clazzMemberRole = _tmpClazzMemberRole
          this.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
          this.clazzMemberActive = _tmpClazzMemberActive
          this.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
          this.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
          this.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        }
        // Counts the Clazz columns that came back NULL. When the LEFT JOIN finds no Clazz, all 20
        // read below are NULL.
        var _clazz_nullCount = 0
        // wasNull reports on the most recently read column, so each check has to follow its own
        // getter directly. Moving a getter away from its check would count the wrong column.
        val _tmpClazzUid = _resultSet.getLong("clazzUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzName = _resultSet.getString("clazzName")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzDesc = _resultSet.getString("clazzDesc")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        // getFloat returns 0.0 for NULL, so only the wasNull check tells a missing average apart
        // from a real zero.
        val _tmpAttendanceAverage = _resultSet.getFloat("attendanceAverage")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        // getBoolean gives false for NULL. The count still records the NULL, but the Clazz field
        // gets false.
        val _tmpIsClazzActive = _resultSet.getBoolean("isClazzActive")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzLocationUid = _resultSet.getLong("clazzLocationUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzStartTime = _resultSet.getLong("clazzStartTime")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzEndTime = _resultSet.getLong("clazzEndTime")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzFeatures = _resultSet.getLong("clazzFeatures")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        // String getters return null for NULL, so these fields keep the null if a Clazz is
        // attached.
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzCode = _resultSet.getString("clazzCode")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        // 20 is the number of Clazz columns read above. Any count below it means at least one
        // column was non-null, so a Clazz is attached; a count of 20 leaves clazz as the holder
        // had it. Example: a matched Clazz with only clazzDesc and clazzCode NULL counts 2 and is
        // attached with those two fields null. Adding or removing a column read here means
        // changing this threshold to match.
        if(_clazz_nullCount < 20) {
          // Reuses a Clazz the holder already carries and otherwise creates one, so the non-null
          // assertions below cannot fail.
          if(_res.clazz == null) {
            _res.clazz = Clazz()
          }
          // Primitive fields that were NULL hold the getter default of 0, 0.0 or false here, not
          // null.
          _res.clazz!!.clazzUid = _tmpClazzUid
          _res.clazz!!.clazzName = _tmpClazzName
          _res.clazz!!.clazzDesc = _tmpClazzDesc
          _res.clazz!!.attendanceAverage = _tmpAttendanceAverage
          _res.clazz!!.clazzHolidayUMCalendarUid = _tmpClazzHolidayUMCalendarUid
          _res.clazz!!.clazzScheuleUMCalendarUid = _tmpClazzScheuleUMCalendarUid
          _res.clazz!!.isClazzActive = _tmpIsClazzActive
          _res.clazz!!.clazzLocationUid = _tmpClazzLocationUid
          _res.clazz!!.clazzStartTime = _tmpClazzStartTime
          _res.clazz!!.clazzEndTime = _tmpClazzEndTime
          _res.clazz!!.clazzFeatures = _tmpClazzFeatures
          _res.clazz!!.clazzSchoolUid = _tmpClazzSchoolUid
          _res.clazz!!.clazzMasterChangeSeqNum = _tmpClazzMasterChangeSeqNum
          _res.clazz!!.clazzLocalChangeSeqNum = _tmpClazzLocalChangeSeqNum
          _res.clazz!!.clazzLastChangedBy = _tmpClazzLastChangedBy
          _res.clazz!!.clazzTimeZone = _tmpClazzTimeZone
          _res.clazz!!.clazzStudentsPersonGroupUid = _tmpClazzStudentsPersonGroupUid
          _res.clazz!!.clazzTeachersPersonGroupUid = _tmpClazzTeachersPersonGroupUid
          _res.clazz!!.clazzPendingStudentsPersonGroupUid = _tmpClazzPendingStudentsPersonGroupUid
          _res.clazz!!.clazzCode = _tmpClazzCode
        }
        // Appended whether or not a Clazz was attached, so memberships without a class still show
        // up.
        _result += _res
      }
    } catch(_e: SQLException) {
      // The partly built list is discarded. The caller gets only the wrapped exception.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // The list holds at most limit entries because of the LIMIT clause.
    return _result
  }

  /**
   * Suspend variant that returns every matching row in one list. Its SQL matches the paged query
   * up to the LIMIT clause, so the binds stop at placeholder 9.
   */
  public override suspend fun findAllClazzesByPersonWithClazzAsListAsync(
    personUid: Long,
    date: Long,
    clientId: Int
  ): List<ClazzMemberWithClazz> {
    val _result = mutableListOf<ClazzMemberWithClazz>()
    // Date 0 again disables the membership-period test. The two OR branches of the outer filter
    // work exactly as in the paged query, so a row passes when either its Clazz or its membership
    // is new for the client.
    val _sql = "SELECT * FROM (\nSELECT ClazzMember.*, Clazz.* \n        FROM ClazzMember\n        LEFT JOIN Clazz ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid\n        WHERE ClazzMember.clazzMemberPersonUid = ?\n        AND (? = 0 OR ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft)\n    \n) AS ClazzMemberWithClazz WHERE (( ? = 0 OR clazzLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Clazz_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithClazz.clazzUid \nAND rx), 0) \nAND clazzLastChangedBy != ?) OR ( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithClazz.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Binds personUid, then date twice, then clientId three times for the Clazz branch and three
      // times for the ClazzMember branch. There is no limit or offset.
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, date)
      _stmt.setLong(3, date)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _resultSet = _stmt.executeQuery()
      // No paging here, so the whole filtered result is read into memory in a single pass.
      while(_resultSet.next()) {
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val _res = ClazzMemberWithClazz().apply {
          this.clazzMemberUid = _tmpClazzMemberUid
          this.clazzMemberPersonUid = _tmpClazzMemberPersonUid
          this.clazzMemberClazzUid = _tmpClazzMemberClazzUid
          this.clazzMemberDateJoined = _tmpClazzMemberDateJoined
          this.clazzMemberDateLeft = _tmpClazzMemberDateLeft
          this.clazzMemberRole = _tmpClazzMemberRole
          this.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
          this.clazzMemberActive = _tmpClazzMemberActive
          this.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
          this.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
          this.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        }
        // Same rule as the paged query: if all 20 Clazz columns are NULL, there is no joined
        // class.
        var _clazz_nullCount = 0
        // Each getter below is paired with a wasNull check that must stay directly after it.
        val _tmpClazzUid = _resultSet.getLong("clazzUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzName = _resultSet.getString("clazzName")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzDesc = _resultSet.getString("clazzDesc")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpAttendanceAverage = _resultSet.getFloat("attendanceAverage")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpIsClazzActive = _resultSet.getBoolean("isClazzActive")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzLocationUid = _resultSet.getLong("clazzLocationUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzStartTime = _resultSet.getLong("clazzStartTime")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzEndTime = _resultSet.getLong("clazzEndTime")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzFeatures = _resultSet.getLong("clazzFeatures")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        val _tmpClazzCode = _resultSet.getString("clazzCode")
        if(_resultSet.wasNull()) {
          _clazz_nullCount++
        }
        // The threshold equals the 20 Clazz getters above. A joined row with only clazzUid
        // non-null still counts 19 and gets a Clazz.
        if(_clazz_nullCount < 20) {
          if(_res.clazz == null) {
            _res.clazz = Clazz()
          }
          _res.clazz!!.clazzUid = _tmpClazzUid
          _res.clazz!!.clazzName = _tmpClazzName
          _res.clazz!!.clazzDesc = _tmpClazzDesc
          _res.clazz!!.attendanceAverage = _tmpAttendanceAverage
          _res.clazz!!.clazzHolidayUMCalendarUid = _tmpClazzHolidayUMCalendarUid
          _res.clazz!!.clazzScheuleUMCalendarUid = _tmpClazzScheuleUMCalendarUid
          _res.clazz!!.isClazzActive = _tmpIsClazzActive
          _res.clazz!!.clazzLocationUid = _tmpClazzLocationUid
          _res.clazz!!.clazzStartTime = _tmpClazzStartTime
          _res.clazz!!.clazzEndTime = _tmpClazzEndTime
          _res.clazz!!.clazzFeatures = _tmpClazzFeatures
          _res.clazz!!.clazzSchoolUid = _tmpClazzSchoolUid
          _res.clazz!!.clazzMasterChangeSeqNum = _tmpClazzMasterChangeSeqNum
          _res.clazz!!.clazzLocalChangeSeqNum = _tmpClazzLocalChangeSeqNum
          _res.clazz!!.clazzLastChangedBy = _tmpClazzLastChangedBy
          _res.clazz!!.clazzTimeZone = _tmpClazzTimeZone
          _res.clazz!!.clazzStudentsPersonGroupUid = _tmpClazzStudentsPersonGroupUid
          _res.clazz!!.clazzTeachersPersonGroupUid = _tmpClazzTeachersPersonGroupUid
          _res.clazz!!.clazzPendingStudentsPersonGroupUid = _tmpClazzPendingStudentsPersonGroupUid
          _res.clazz!!.clazzCode = _tmpClazzCode
        }
        // Memberships without a joined class are still added, with clazz unset.
        _result += _res
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Returns an empty list when the person has no membership that passes the date and client
    // filters.
    return _result
  }

  /**
   * Lists the members of one class whose membership period covers a given instant, each joined
   * with its Person. A roleFilter of 0 means any role.
   */
  public override suspend fun getAllClazzMembersAtTimeAsync(
    clazzUid: Long,
    date: Long,
    roleFilter: Int,
    clientId: Int
  ): List<ClazzMemberWithPerson> {
    // Collects rows in the order the database returns them. The query has no ORDER BY.
    val _result = mutableListOf<ClazzMemberWithPerson>()
    // Unlike the person-based queries, the date test has no 0 switch. The date must fall inside
    // the inclusive range from clazzMemberDateJoined to clazzMemberDateLeft, and a date of 0
    // matches only ranges that include 0. The role test passes every row when roleFilter is 0 and
    // otherwise only rows with that exact role. The outer filter ORs a Person_trk branch with a
    // ClazzMember_trk branch, and a member without a Person can pass only through the member
    // branch or the 0 switch.
    val _sql = "SELECT * FROM (\nSELECT ClazzMember.*, Person.*\n        FROM ClazzMember\n        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n        WHERE ClazzMember.clazzMemberClazzUid = ?\n        AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft\n        AND (? = 0 OR ClazzMember.clazzMemberRole = ?)\n    \n) AS ClazzMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithPerson.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Ten binds in ? order: clazzUid, date, roleFilter twice for the 0 switch and the equality,
      // then clientId six times.
      _stmt.setLong(1, clazzUid)
      _stmt.setLong(2, date)
      _stmt.setInt(3, roleFilter)
      _stmt.setInt(4, roleFilter)
      // Placeholders 5 to 7 serve the Person branch and 8 to 10 serve the ClazzMember branch.
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val _res = ClazzMemberWithPerson().apply {
          this.clazzMemberUid = _tmpClazzMemberUid
          this.clazzMemberPersonUid = _tmpClazzMemberPersonUid
          this.clazzMemberClazzUid = _tmpClazzMemberClazzUid
          this.clazzMemberDateJoined = _tmpClazzMemberDateJoined
          this.clazzMemberDateLeft = _tmpClazzMemberDateLeft
          this.clazzMemberRole = _tmpClazzMemberRole
          this.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
          this.clazzMemberActive = _tmpClazzMemberActive
          this.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
          this.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
          this.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        }
        // Counts NULLs across the 21 Person columns read below. When the LEFT JOIN finds no
        // Person, all 21 are NULL.
        var _person_nullCount = 0
        val _tmpPersonUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpUsername = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpFirstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpLastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpEmailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPhoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        // getInt returns 0 for NULL, so only the wasNull check separates a missing gender from a
        // stored 0.
        val _tmpGender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        // A NULL active or admin flag becomes false on the Person but still counts toward the null
        // total.
        val _tmpActive = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpAdmin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpFatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpFatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpMotherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpMotherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        // A NULL dateOfBirth is read as 0 and counted.
        val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        // 21 is the number of Person columns read above. Any count below it means a Person row was
        // joined, so one is attached; a count of 21 leaves person unset. Example: a matched Person
        // with only emailAddr and phoneNum NULL counts 2 and is attached with those fields null.
        // Changing the set of columns read means changing this threshold.
        if(_person_nullCount < 21) {
          // Reuses an existing Person on the holder and otherwise creates one before the !!
          // assignments.
          if(_res.person == null) {
            _res.person = Person()
          }
          _res.person!!.personUid = _tmpPersonUid
          _res.person!!.username = _tmpUsername
          _res.person!!.firstNames = _tmpFirstNames
          _res.person!!.lastName = _tmpLastName
          _res.person!!.emailAddr = _tmpEmailAddr
          _res.person!!.phoneNum = _tmpPhoneNum
          _res.person!!.gender = _tmpGender
          _res.person!!.active = _tmpActive
          _res.person!!.admin = _tmpAdmin
          _res.person!!.personNotes = _tmpPersonNotes
          _res.person!!.fatherName = _tmpFatherName
          _res.person!!.fatherNumber = _tmpFatherNumber
          _res.person!!.motherName = _tmpMotherName
          _res.person!!.motherNum = _tmpMotherNum
          _res.person!!.dateOfBirth = _tmpDateOfBirth
          _res.person!!.personAddress = _tmpPersonAddress
          _res.person!!.personOrgId = _tmpPersonOrgId
          _res.person!!.personGroupUid = _tmpPersonGroupUid
          _res.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
          _res.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
          _res.person!!.personLastChangedBy = _tmpPersonLastChangedBy
        }
        // Members without a joined Person are still added, with person unset.
        _result += _res
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Wrapped like the other methods. The rows gathered so far are dropped.
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Empty when no membership covers the date, none has the role, or the client filter removes
    // them all.
    return _result
  }

  /**
   * Fetches one ClazzMember by clazzMemberUid under the clientId change filter. Returns null if no
   * row has that uid, or if the client already has the row's current change and the filter drops
   * it.
   */
  public override suspend fun findByUid(uid: Long, clientId: Int): ClazzMember? {
    var _result: ClazzMember? = null
    // Same single-table filter as the person-and-class lookup: clientId 0 passes the row, and
    // otherwise the row needs a local seq num above the tracked max csn and a lastChangedBy other
    // than clientId.
    val _sql = "SELECT * FROM (SELECT * FROM ClazzMember WHERE clazzMemberUid = ?) AS ClazzMember WHERE (( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMember.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?))"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // uid fills the inner subquery. clientId then fills the 0 switch, the trk match and the
      // lastChangedBy test.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read. Any later rows with the same uid are ignored.
      if(_resultSet.next()) {
        // Read without wasNull checks, so NULL columns become 0, 0.0 or false.
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        _result = ClazzMember().apply {
          this.clazzMemberUid = _tmpClazzMemberUid
          this.clazzMemberPersonUid = _tmpClazzMemberPersonUid
          this.clazzMemberClazzUid = _tmpClazzMemberClazzUid
          this.clazzMemberDateJoined = _tmpClazzMemberDateJoined
          this.clazzMemberDateLeft = _tmpClazzMemberDateLeft
          this.clazzMemberRole = _tmpClazzMemberRole
          this.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
          this.clazzMemberActive = _tmpClazzMemberActive
          this.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
          this.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
          this.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        }
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Callers get an unchecked exception carrying the SQLException.
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Null means the row is missing or was filtered out for this client. The two cases are not
    // told apart.
    return _result
  }

  /**
   * Pages through the active members of one class in one role whose full name matches a pattern,
   * each joined with its Person. The rows are ordered by a numeric sortOrder code.
   */
  public override fun findByClazzUidAndRole(
    clazzUid: Long,
    roleId: Int,
    sortOrder: Int,
    searchText: String?,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<ClazzMemberWithPerson> {
    val _result = mutableListOf<ClazzMemberWithPerson>()
    // CAST(clazzMemberActive AS INT) = 1 keeps only active memberships. The LIKE compares the
    // pattern with firstNames, a single space and lastName joined together. The caller supplies
    // any % wildcards, so a bare name must match the whole string. For a member without a Person,
    // the joined string is NULL and the row fails the LIKE, so such members never reach the null
    // count below.
    val _sql = "SELECT * FROM (\nSELECT ClazzMember.*, Person.* FROM \n        ClazzMember\n        LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n        WHERE ClazzMember.clazzMemberClazzUid = ? AND ClazzMember.clazzMemberRole = ?\n        AND CAST(clazzMemberActive AS INT) = 1\n        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n        ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC,\n            CASE(?)\n                WHEN 5 THEN ClazzMember.clazzMemberAttendancePercentage\n                WHEN 7 THEN ClazzMember.clazzMemberDateJoined\n                WHEN 9 THEN ClazzMember.clazzMemberDateLeft\n                ELSE 0\n            END ASC,\n            CASE(?)\n                WHEN 6 THEN ClazzMember.clazzMemberAttendancePercentage\n                WHEN 8 THEN ClazzMember.clazzMemberDateJoined\n                WHEN 10 THEN ClazzMember.clazzMemberDateLeft\n                ELSE 0\n            END DESC\n    \n) AS ClazzMemberWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR clazzMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzMember_trk  \nWHERE  clientId = ? \nAND epk = \nClazzMemberWithPerson.clazzMemberUid \nAND rx), 0) \nAND clazzMemberLastChangedBy != ?)) LIMIT ? OFFSET ?"
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, clazzUid)
      _stmt.setInt(2, roleId)
      // A null searchText is bound as SQL NULL. LIKE NULL is never true, so the query returns no
      // rows; '%' matches every non-null name.
      _stmt.setString(3, searchText)
      // sortOrder feeds four CASE keys in turn. Code 1 sorts by first name ascending, 3 by last
      // name ascending, 2 and 4 do the same descending. Codes 5, 7 and 9 sort by attendance, date
      // joined or date left ascending, and 6, 8 and 10 by the same fields descending. Any other
      // code turns every key into a constant, which imposes no order.
      _stmt.setInt(4, sortOrder)
      _stmt.setInt(5, sortOrder)
      _stmt.setInt(6, sortOrder)
      _stmt.setInt(7, sortOrder)
      // clientId fills placeholders 8 to 13: the switch, trk match and lastChangedBy for the
      // Person branch, then the same three for the ClazzMember branch.
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      _stmt.setInt(12, clientId)
      _stmt.setInt(13, clientId)
      // Limit is bound before offset to match LIMIT ? OFFSET ?, even though the method declares
      // offset before limit. Example: offset 0 and limit 25 give the first page of up to 25 rows.
      _stmt.setInt(14, limit)
      _stmt.setInt(15, offset)
      _resultSet = _stmt.executeQuery()
      // Each row yields one ClazzMemberWithPerson. The member fields are copied without null
      // checks.
      while(_resultSet.next()) {
        val _tmpClazzMemberUid = _resultSet.getLong("clazzMemberUid")
        val _tmpClazzMemberPersonUid = _resultSet.getLong("clazzMemberPersonUid")
        val _tmpClazzMemberClazzUid = _resultSet.getLong("clazzMemberClazzUid")
        val _tmpClazzMemberDateJoined = _resultSet.getLong("clazzMemberDateJoined")
        val _tmpClazzMemberDateLeft = _resultSet.getLong("clazzMemberDateLeft")
        val _tmpClazzMemberRole = _resultSet.getInt("clazzMemberRole")
        val _tmpClazzMemberAttendancePercentage = _resultSet.getFloat("clazzMemberAttendancePercentage")
        val _tmpClazzMemberActive = _resultSet.getBoolean("clazzMemberActive")
        val _tmpClazzMemberLocalChangeSeqNum = _resultSet.getLong("clazzMemberLocalChangeSeqNum")
        val _tmpClazzMemberMasterChangeSeqNum = _resultSet.getLong("clazzMemberMasterChangeSeqNum")
        val _tmpClazzMemberLastChangedBy = _resultSet.getInt("clazzMemberLastChangedBy")
        val _res = ClazzMemberWithPerson().apply {
          this.clazzMemberUid = _tmpClazzMemberUid
          this.clazzMemberPersonUid = _tmpClazzMemberPersonUid
          this.clazzMemberClazzUid = _tmpClazzMemberClazzUid
          this.clazzMemberDateJoined = _tmpClazzMemberDateJoined
          this.clazzMemberDateLeft = _tmpClazzMemberDateLeft
          this.clazzMemberRole = _tmpClazzMemberRole
          this.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
          this.clazzMemberActive = _tmpClazzMemberActive
          this.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
          this.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
          this.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        }
        // Same 21-column Person null count as in getAllClazzMembersAtTimeAsync. Each getter keeps
        // its wasNull check directly after it.
        var _person_nullCount = 0
        val _tmpPersonUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpUsername = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpFirstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpLastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpEmailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPhoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpGender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpActive = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpAdmin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpFatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpFatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpMotherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpMotherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _person_nullCount++
        }
        // Any count below 21 attaches a Person. Because of the LIKE on the name, rows that reach
        // this point normally have a joined Person.
        if(_person_nullCount < 21) {
          if(_res.person == null) {
            _res.person = Person()
          }
          _res.person!!.personUid = _tmpPersonUid
          _res.person!!.username = _tmpUsername
          _res.person!!.firstNames = _tmpFirstNames
          _res.person!!.lastName = _tmpLastName
          _res.person!!.emailAddr = _tmpEmailAddr
          _res.person!!.phoneNum = _tmpPhoneNum
          _res.person!!.gender = _tmpGender
          _res.person!!.active = _tmpActive
          _res.person!!.admin = _tmpAdmin
          _res.person!!.personNotes = _tmpPersonNotes
          _res.person!!.fatherName = _tmpFatherName
          _res.person!!.fatherNumber = _tmpFatherNumber
          _res.person!!.motherName = _tmpMotherName
          _res.person!!.motherNum = _tmpMotherNum
          _res.person!!.dateOfBirth = _tmpDateOfBirth
          _res.person!!.personAddress = _tmpPersonAddress
          _res.person!!.personOrgId = _tmpPersonOrgId
          _res.person!!.personGroupUid = _tmpPersonGroupUid
          _res.person!!.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
          _res.person!!.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
          _res.person!!.personLastChangedBy = _tmpPersonLastChangedBy
        }
        // Rows are appended in the order produced by the database for the sorted, filtered and
        // paged query.
        _result += _res
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Any SQL failure, including a bad bind count, surfaces here as a RuntimeException.
      throw RuntimeException(_e)
    } finally {
      // Resources are released in reverse order on both success and failure.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // At most limit entries, each with a member and usually a Person.
    return _result
  }
}
