package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.Schedule

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Its suspend lookups run JDBC queries that read unsent master and local schedules,
 * date ranges and holiday calendars, and map each row onto its entity.
 */
@Suppress("LocalVariableName")
public class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
  private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {

  /**
   * The JDBC calls inside block the calling thread; nothing in this function switches dispatcher.
   */
  public override suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    // The holders start null so finally closes only what was actually opened when openConnection
    // or prepareStatement throws.
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Placeholder 1 is the device id matched against DeviceSession.dsDeviceId; 2 to 4 feed the
      // unsent filter. All four take clientId, so a client only gets schedules for classes where
      // the person on its session is admin, or holds an EntityRole on the class uid (table id 6)
      // or its school uid (table id 164) whose role has permission bit 1.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Under JDBC, getLong and getInt give 0 for SQL NULL and getBoolean gives false, so a null
        // column cannot be told apart from a zero value here.
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        // The spelling sceduleStartTime matches both the column and the entity property and has to
        // stay as it is.
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleActive = tmp_scheduleActive
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Only SQLException is wrapped into an unchecked RuntimeException after the trace is
      // printed; other exceptions pass through as they are.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty list is returned when no row matches; null is never returned.
    return _result
  }

  public override suspend fun _findLocalUnsentSchedule(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<Schedule> {
    val _result = mutableListOf<Schedule>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner LIMIT applies before the outer unsent filter, so fewer than limit rows can come
      // back while more are pending. Only rows last changed by this node's SyncNode.nodeClientId,
      // with a local sequence above the csn tracked for destClientId, reach that filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Schedule ) AS Schedule WHERE scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Schedule.scheduleLocalChangeSeqNum > COALESCE((SELECT csn FROM Schedule_trk WHERE epk = Schedule.scheduleUid AND clientId = ?), 0)) LIMIT ?) AS Schedule WHERE (( ? = 0 OR scheduleMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Order follows the placeholders: destClientId for the tracker lookup, then limit, then
      // clientId three times for the outer filter.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
        val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
        val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
        val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
        val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
        val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
        val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
        val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
        val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
        val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
        val _entity = Schedule()
        _entity.scheduleUid = tmp_scheduleUid
        _entity.sceduleStartTime = tmp_sceduleStartTime
        _entity.scheduleEndTime = tmp_scheduleEndTime
        _entity.scheduleDay = tmp_scheduleDay
        _entity.scheduleMonth = tmp_scheduleMonth
        _entity.scheduleFrequency = tmp_scheduleFrequency
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.scheduleClazzUid = tmp_scheduleClazzUid
        _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
        _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
        _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
        _entity.scheduleActive = tmp_scheduleActive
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

  public override suspend fun _findMasterUnsentDateRange(clientId: Int): List<DateRange> {
    val _result = mutableListOf<DateRange>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Unlike schedules, date ranges get no permission join, so every DateRange row is tested
      // against the unsent filter. The column name dateRangLastChangedBy must stay spelled as the
      // table has it.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM DateRange) AS DateRange WHERE (( ? = 0 OR dateRangeMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All three placeholders take clientId. A value of 0 sends every row, and any other value
      // sends rows whose master sequence is above this client's highest rx csn and that this
      // client did not last change.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
        val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
        val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
        val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
        val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
        val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
        val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
        // getString may return null for these text columns; the null is stored on the entity as it
        // is.
        val tmp_dateRangeName = _resultSet.getString("dateRangeName")
        val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
        val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
        val _entity = DateRange()
        _entity.dateRangeUid = tmp_dateRangeUid
        _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
        _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
        _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
        _entity.dateRangeFromDate = tmp_dateRangeFromDate
        _entity.dateRangeToDate = tmp_dateRangeToDate
        _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
        _entity.dateRangeName = tmp_dateRangeName
        _entity.dateRangeDesc = tmp_dateRangeDesc
        _entity.dateRangeActive = tmp_dateRangeActive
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

  public override suspend fun _findLocalUnsentDateRange(
    destClientId: Int,
    limit: Int,
    clientId: Int,
  ): List<DateRange> {
    val _result = mutableListOf<DateRange>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same shape as the local schedule query: LIMIT cuts the local candidates before the outer
      // filter, so a full page is not guaranteed.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM DateRange ) AS DateRange WHERE dateRangLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (DateRange.dateRangeLocalChangeSeqNum > COALESCE((SELECT csn FROM DateRange_trk WHERE epk = DateRange.dateRangeUid AND clientId = ?), 0)) LIMIT ?) AS DateRange WHERE (( ? = 0 OR dateRangeMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
        val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
        val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
        val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
        val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
        val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
        val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
        val tmp_dateRangeName = _resultSet.getString("dateRangeName")
        val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
        val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
        val _entity = DateRange()
        _entity.dateRangeUid = tmp_dateRangeUid
        _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
        _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
        _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
        _entity.dateRangeFromDate = tmp_dateRangeFromDate
        _entity.dateRangeToDate = tmp_dateRangeToDate
        _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
        _entity.dateRangeName = tmp_dateRangeName
        _entity.dateRangeDesc = tmp_dateRangeDesc
        _entity.dateRangeActive = tmp_dateRangeActive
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

  public override suspend fun _findMasterUnsentHolidayCalendar(clientId: Int): List<HolidayCalendar>
      {
    val _result = mutableListOf<HolidayCalendar>()
    var _conToClose = null as Connection?
    var _stmtToClose = null as PreparedStatement?
    var _resultSetToClose = null as ResultSet?
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Holiday calendars also skip any permission join. Only the master sequence and the
      // last-changed-by check decide which rows are returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nHolidayCalendar.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
        val tmp_umCalendarName = _resultSet.getString("umCalendarName")
        val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
        val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
        val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
        val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
        val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
        val _entity = HolidayCalendar()
        _entity.umCalendarUid = tmp_umCalendarUid
        _entity.umCalendarName = tmp_umCalendarName
        _entity.umCalendarCategory = tmp_umCalendarCategory
        _entity.umCalendarActive = tmp_umCalendarActive
        _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
        _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
        _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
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
}
