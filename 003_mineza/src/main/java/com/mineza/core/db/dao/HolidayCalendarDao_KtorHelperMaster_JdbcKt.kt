/*
 * Reads HolidayCalendar rows over JDBC from connections opened on the DoorDatabase, copies each
 * row column by column into a HolidayCalendar or HolidayCalendarWithNumEntries object, and returns
 * them. Every query wraps its base selection in the same outer filter, which takes clientId three
 * times: when clientId is 0 every row passes; otherwise a row is kept only if its
 * umCalendarMasterChangeSeqNum is greater than the highest csn in HolidayCalendar_trk for that
 * client and calendar uid with rx true, and the row was last changed by someone other than that
 * client. Each method opens and closes its own connection, statement and result set, so calls
 * share nothing but _db and can run in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Gives the abstract queries of HolidayCalendarDao_KtorHelperMaster a JDBC body, running each one
 * directly against the database passed in.
 */
class HolidayCalendarDao_KtorHelperMaster_JdbcKt(_db: DoorDatabase) :
        HolidayCalendarDao_KtorHelperMaster() {
  /**
   * Source of connections; each query takes a fresh one from openConnection and closes it before
   * returning.
   */
  val _db: DoorDatabase
  init {
    this._db = _db
  }

  /**
   * Returns one page of active category-1 calendars, each with a count of its active holidays,
   * after the client filter; an empty list when nothing matches.
   */
  public override fun findAllHolidaysWithEntriesCount(
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<HolidayCalendarWithNumEntries> {
    val _result = mutableListOf<HolidayCalendarWithNumEntries>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // AND binds tighter than OR, so the outer filter reads as "? = 0 OR (seq > last csn AND last
      // changer != ?)". Example: clientId 5, a calendar with master seq 12, and a largest tracked
      // csn of 10 gives 12 > 10, so the row is kept unless umCalendarLastChangedBy is 5. With no
      // tracking row COALESCE gives 0, so any positive seq passes.
      _stmt =
          _con.prepareStatement("SELECT * FROM (\n"
          + "SELECT HolidayCalendar.* ,\n"
          + "            (SELECT COUNT(*) FROM Holiday \n"
          + "               WHERE holHolidayCalendarUid = HolidayCalendar.umCalendarUid \n"
          + "               AND CAST(holActive AS INTEGER) = 1) AS numEntries \n"
          + "             FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND \n"
          + "             umCalendarCategory = 1\n"
          + ") AS HolidayCalendarWithNumEntries WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM HolidayCalendar_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "HolidayCalendarWithNumEntries.umCalendarUid \n"
          + "AND rx), 0) \n"
          + "AND umCalendarLastChangedBy != ?)) LIMIT ? OFFSET ?")
      // Placeholders are filled by position: the first three are all clientId (the zero test, the
      // tracking-table client match, and the last-changer exclusion), so reordering the SQL text
      // means reordering these calls.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit goes to slot 4 and offset to slot 5; offset
      // 20 with limit 10 skips 20 filtered rows and returns up to 10. No ORDER BY is given, so the
      // database decides which rows land on each page.
      _stmt.setInt(4, limit)
      _stmt.setInt(5, offset)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // numEntries comes from a COUNT subquery, so it is 0 rather than null for a calendar with
        // no active holidays.
        val _tmpNumEntries = _resultSet.getInt("numEntries")
        val _tmpUmCalendarUid = _resultSet.getLong("umCalendarUid")
        // getString yields null for a NULL name, while getInt, getLong and getBoolean below yield
        // 0 or false for NULL columns.
        val _tmpUmCalendarName = _resultSet.getString("umCalendarName")
        val _tmpUmCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val _tmpUmCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val _tmpUmCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val _tmpUmCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val _tmpUmCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendarWithNumEntries()
        _entity.numEntries = _tmpNumEntries
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.umCalendarName = _tmpUmCalendarName
        _entity.umCalendarCategory = _tmpUmCalendarCategory
        _entity.umCalendarActive = _tmpUmCalendarActive
        _entity.umCalendarMasterChangeSeqNum = _tmpUmCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = _tmpUmCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = _tmpUmCalendarLastChangedBy
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // Any SQLException is printed and rethrown unchecked, so callers never get a partial list
      // back.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closed in reverse order of opening; the safe calls skip whatever was never opened because
      // an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns every active category-1 calendar passing the client filter, with no paging and no
   * holiday count.
   */
  public override fun findAllHolidaysLiveData(clientId: Int): List<HolidayCalendar> {
    val _result = mutableListOf<HolidayCalendar>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Same outer filter as the paged query, but the inner alias is HolidayCalendar, so the
      // tracking subquery's epk comparison binds to the filtered calendar rows.
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar WHERE CAST(umCalendarActive AS INTEGER) = 1 AND umCalendarCategory = 1) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM HolidayCalendar_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "HolidayCalendar.umCalendarUid \n"
          + "AND rx), 0) \n"
          + "AND umCalendarLastChangedBy != ?))")
      // Only three placeholders here, all clientId, in the same order as the other queries'
      // filter.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpUmCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmpUmCalendarName = _resultSet.getString("umCalendarName")
        val _tmpUmCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val _tmpUmCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val _tmpUmCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val _tmpUmCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val _tmpUmCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.umCalendarName = _tmpUmCalendarName
        _entity.umCalendarCategory = _tmpUmCalendarCategory
        _entity.umCalendarActive = _tmpUmCalendarActive
        _entity.umCalendarMasterChangeSeqNum = _tmpUmCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = _tmpUmCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = _tmpUmCalendarLastChangedBy
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up one active calendar by uid; returns null when the uid is missing, the calendar is
   * inactive, or the client filter drops it.
   */
  public override fun findByUidLive(uid: Long, clientId: Int): HolidayCalendar? {
    var _result: HolidayCalendar? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Unlike the list queries, this does not restrict umCalendarCategory, so an active calendar
      // of any category can be returned.
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar WHERE umCalendarUid = ? AND CAST(umCalendarActive AS INTEGER) = 1) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM HolidayCalendar_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "HolidayCalendar.umCalendarUid \n"
          + "AND rx), 0) \n"
          + "AND umCalendarLastChangedBy != ?))")
      // uid fills the inner WHERE first, which shifts the three clientId values to slots 2 to 4.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read; any further rows in the result set are ignored.
      if(_resultSet.next()) {
        val _tmpUmCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmpUmCalendarName = _resultSet.getString("umCalendarName")
        val _tmpUmCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val _tmpUmCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val _tmpUmCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val _tmpUmCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val _tmpUmCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.umCalendarName = _tmpUmCalendarName
        _entity.umCalendarCategory = _tmpUmCalendarCategory
        _entity.umCalendarActive = _tmpUmCalendarActive
        _entity.umCalendarMasterChangeSeqNum = _tmpUmCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = _tmpUmCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = _tmpUmCalendarLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same lookup as findByUidLive but without the active check, so inactive calendars are still
   * returned if the client filter lets them through.
   */
  public override suspend fun findByUid(uid: Long, clientId: Int): HolidayCalendar? {
    var _result: HolidayCalendar? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The JDBC calls run on the caller's thread; nothing in this body suspends or changes
      // dispatcher.
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM HolidayCalendar_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "HolidayCalendar.umCalendarUid \n"
          + "AND rx), 0) \n"
          + "AND umCalendarLastChangedBy != ?))")
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _tmpUmCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmpUmCalendarName = _resultSet.getString("umCalendarName")
        val _tmpUmCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val _tmpUmCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val _tmpUmCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val _tmpUmCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val _tmpUmCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.umCalendarName = _tmpUmCalendarName
        _entity.umCalendarCategory = _tmpUmCalendarCategory
        _entity.umCalendarActive = _tmpUmCalendarActive
        _entity.umCalendarMasterChangeSeqNum = _tmpUmCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = _tmpUmCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = _tmpUmCalendarLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Runs the same SQL and mapping as findByUid, so both return the same result for the same uid
   * and clientId.
   */
  public override suspend fun findByUidAsync(uid: Long, clientId: Int): HolidayCalendar? {
    var _result: HolidayCalendar? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar WHERE umCalendarUid = ?) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \n"
          + "MAX(csn) FROM HolidayCalendar_trk  \n"
          + "WHERE  clientId = ? \n"
          + "AND epk = \n"
          + "HolidayCalendar.umCalendarUid \n"
          + "AND rx), 0) \n"
          + "AND umCalendarLastChangedBy != ?))")
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // A missing uid and a row removed by the client filter both leave _result as null, so
      // callers cannot tell the two cases apart.
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _tmpUmCalendarUid = _resultSet.getLong("umCalendarUid")
        val _tmpUmCalendarName = _resultSet.getString("umCalendarName")
        val _tmpUmCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val _tmpUmCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val _tmpUmCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val _tmpUmCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val _tmpUmCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = _tmpUmCalendarUid
        _entity.umCalendarName = _tmpUmCalendarName
        _entity.umCalendarCategory = _tmpUmCalendarCategory
        _entity.umCalendarActive = _tmpUmCalendarActive
        _entity.umCalendarMasterChangeSeqNum = _tmpUmCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = _tmpUmCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = _tmpUmCalendarLastChangedBy
        _result = _entity
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
