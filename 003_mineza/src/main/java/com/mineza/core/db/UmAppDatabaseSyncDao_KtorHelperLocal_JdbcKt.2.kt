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
 * JDBC implementation of the sync lookups. Every method opens its own connection from _db, reads
 * all matching rows into a new list, and closes the result set, statement and connection before
 * returning.
 */
class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(
    private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperLocal(){

    /**
     * Returns the Schedule rows the device with this clientId may see and has not yet received. An
     * empty list means nothing is pending.
     */
    override suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule> {
        var _result: MutableList<Schedule>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Inside (? = 0 OR a AND b), AND binds tighter than OR, so a clientId of 0 passes
            // every permitted row. A non-zero clientId passes a row only when its local seq num is
            // above the highest acknowledged csn and the row was last changed by another client.
            // For example, seq 5 against an acknowledged max of 3 is returned, and seq 5 against 5
            // is not. COALESCE turns "never acknowledged" into 0, so any positive seq num counts.
            // Only tracker rows with rx set count as acknowledged. A Person is joined if the admin
            // flag is set, or if an EntityRole on the schedule's Clazz or its clazzSchoolUid
            // grants a role whose permissions have bit 1 set.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // The four placeholders, in order, are the dsDeviceId, the zero test, the tracker
            // clientId and the last-changed-by exclusion. All four take clientId. If a placeholder
            // is added or moved in the SQL, these binds must be reordered to match.
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            // JDBC getLong and getInt read SQL NULL as 0 and getBoolean reads it as false. A null
            // column therefore comes back as a default value, not as null.
            while(_resultSet.next()) {
                val _entity = Schedule()
                val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
                _entity.scheduleUid = tmp_scheduleUid
                val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
                _entity.sceduleStartTime = tmp_sceduleStartTime
                val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
                _entity.scheduleEndTime = tmp_scheduleEndTime
                val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
                _entity.scheduleDay = tmp_scheduleDay
                val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
                _entity.scheduleMonth = tmp_scheduleMonth
                val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
                _entity.scheduleFrequency = tmp_scheduleFrequency
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                _entity.umCalendarUid = tmp_umCalendarUid
                val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
                _entity.scheduleClazzUid = tmp_scheduleClazzUid
                val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
                _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
                val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
                _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
                val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
                _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
                val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
                _entity.scheduleActive = tmp_scheduleActive
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns Schedule rows changed on this node that destClientId has not yet acknowledged. At
     * most limit rows are returned.
     */
    override suspend fun _findLocalUnsentSchedule(destClientId: Int, limit: Int, clientId: Int):
            List<Schedule> {
        var _result: MutableList<Schedule>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The inner query keeps rows whose last changer is this node's nodeClientId and whose
            // local seq num is above the csn recorded for destClientId. That lookup uses neither
            // MAX nor rx. LIMIT applies before the outer clientId filter, so fewer than limit rows
            // can come back even when more are pending. For example, with limit 10, if 3 of the
            // first 10 fail the outer test, 7 are returned.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM Schedule ) AS Schedule WHERE scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Schedule.scheduleLocalChangeSeqNum > COALESCE((SELECT csn FROM Schedule_trk WHERE epk = Schedule.scheduleUid AND clientId = ?), 0)) LIMIT ?) AS Schedule WHERE (( ? = 0 OR scheduleLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Schedule_trk  \nWHERE  clientId = ? \nAND epk = \nSchedule.scheduleUid \nAND rx), 0) \nAND scheduleLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // Binding order follows the SQL: destClientId, limit, then clientId for each of the
            // three outer placeholders.
            _stmt.setInt(_stmtParamIndex++, destClientId)
            _stmt.setInt(_stmtParamIndex++, limit)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = Schedule()
                val tmp_scheduleUid = _resultSet.getLong("scheduleUid")
                _entity.scheduleUid = tmp_scheduleUid
                val tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
                _entity.sceduleStartTime = tmp_sceduleStartTime
                val tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
                _entity.scheduleEndTime = tmp_scheduleEndTime
                val tmp_scheduleDay = _resultSet.getInt("scheduleDay")
                _entity.scheduleDay = tmp_scheduleDay
                val tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
                _entity.scheduleMonth = tmp_scheduleMonth
                val tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
                _entity.scheduleFrequency = tmp_scheduleFrequency
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                _entity.umCalendarUid = tmp_umCalendarUid
                val tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
                _entity.scheduleClazzUid = tmp_scheduleClazzUid
                val tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
                _entity.scheduleMasterChangeSeqNum = tmp_scheduleMasterChangeSeqNum
                val tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
                _entity.scheduleLocalChangeSeqNum = tmp_scheduleLocalChangeSeqNum
                val tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
                _entity.scheduleLastChangedBy = tmp_scheduleLastChangedBy
                val tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
                _entity.scheduleActive = tmp_scheduleActive
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns DateRange rows not yet acknowledged by clientId, with no permission join. A clientId
     * of 0 returns every row.
     */
    override suspend fun _findMasterUnsentDateRange(clientId: Int): List<DateRange> {
        var _result: MutableList<DateRange>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // Same outer filter as the Schedule queries. A row is returned when its local seq num
            // beats the highest acknowledged (rx) csn for this client, defaulting to 0, and its
            // last changer is not this client.
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM DateRange) AS DateRange WHERE (( ? = 0 OR dateRangeLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // All three placeholders take clientId, in order: zero test, tracker clientId,
            // last-changed-by exclusion.
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = DateRange()
                val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
                _entity.dateRangeUid = tmp_dateRangeUid
                val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
                _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
                val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
                _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
                val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
                _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
                val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
                _entity.dateRangeFromDate = tmp_dateRangeFromDate
                val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
                _entity.dateRangeToDate = tmp_dateRangeToDate
                val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
                _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
                // getString returns null for SQL NULL, unlike the numeric getters, so
                // dateRangeName and dateRangeDesc may be null.
                val tmp_dateRangeName = _resultSet.getString("dateRangeName")
                _entity.dateRangeName = tmp_dateRangeName
                val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
                _entity.dateRangeDesc = tmp_dateRangeDesc
                val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
                _entity.dateRangeActive = tmp_dateRangeActive
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * DateRange counterpart of _findLocalUnsentSchedule. Only rows last changed by this node are
     * considered, capped at limit before the outer filter.
     */
    override suspend fun _findLocalUnsentDateRange(destClientId: Int, limit: Int, clientId: Int):
            List<DateRange> {
        var _result: MutableList<DateRange>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM DateRange ) AS DateRange WHERE dateRangLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (DateRange.dateRangeLocalChangeSeqNum > COALESCE((SELECT csn FROM DateRange_trk WHERE epk = DateRange.dateRangeUid AND clientId = ?), 0)) LIMIT ?) AS DateRange WHERE (( ? = 0 OR dateRangeLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM DateRange_trk  \nWHERE  clientId = ? \nAND epk = \nDateRange.dateRangeUid \nAND rx), 0) \nAND dateRangLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // The order must match the SQL: destClientId, limit, then clientId three times.
            _stmt.setInt(_stmtParamIndex++, destClientId)
            _stmt.setInt(_stmtParamIndex++, limit)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = DateRange()
                val tmp_dateRangeUid = _resultSet.getLong("dateRangeUid")
                _entity.dateRangeUid = tmp_dateRangeUid
                val tmp_dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
                _entity.dateRangeLocalChangeSeqNum = tmp_dateRangeLocalChangeSeqNum
                val tmp_dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
                _entity.dateRangeMasterChangeSeqNum = tmp_dateRangeMasterChangeSeqNum
                val tmp_dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
                _entity.dateRangLastChangedBy = tmp_dateRangLastChangedBy
                val tmp_dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
                _entity.dateRangeFromDate = tmp_dateRangeFromDate
                val tmp_dateRangeToDate = _resultSet.getLong("dateRangeToDate")
                _entity.dateRangeToDate = tmp_dateRangeToDate
                val tmp_dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
                _entity.dateRangeUMCalendarUid = tmp_dateRangeUMCalendarUid
                val tmp_dateRangeName = _resultSet.getString("dateRangeName")
                _entity.dateRangeName = tmp_dateRangeName
                val tmp_dateRangeDesc = _resultSet.getString("dateRangeDesc")
                _entity.dateRangeDesc = tmp_dateRangeDesc
                val tmp_dateRangeActive = _resultSet.getBoolean("dateRangeActive")
                _entity.dateRangeActive = tmp_dateRangeActive
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns HolidayCalendar rows not yet acknowledged by clientId. The filter is the same as for
     * DateRange, keyed on umCalendarUid.
     */
    override suspend fun _findMasterUnsentHolidayCalendar(clientId: Int): List<HolidayCalendar> {
        var _result: MutableList<HolidayCalendar>
        _result = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar) AS HolidayCalendar WHERE (( ? = 0 OR umCalendarLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM HolidayCalendar_trk  \nWHERE  clientId = ? \nAND epk = \nHolidayCalendar.umCalendarUid \nAND rx), 0) \nAND umCalendarLastChangedBy != ?))")
            _stmtToClose = _stmt
            var _stmtParamIndex = 1
            // All three placeholders take clientId: zero test, tracker clientId, last-changed-by
            // exclusion.
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            _stmt.setInt(_stmtParamIndex++, clientId)
            val _resultSet = _stmt.executeQuery() 
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = HolidayCalendar()
                val tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
                _entity.umCalendarUid = tmp_umCalendarUid
                // umCalendarName is read with getString and may be null when the column is NULL.
                val tmp_umCalendarName = _resultSet.getString("umCalendarName")
                _entity.umCalendarName = tmp_umCalendarName
                val tmp_umCalendarCategory = _resultSet.getInt("umCalendarCategory")
                _entity.umCalendarCategory = tmp_umCalendarCategory
                val tmp_umCalendarActive = _resultSet.getBoolean("umCalendarActive")
                _entity.umCalendarActive = tmp_umCalendarActive
                val tmp_umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
                _entity.umCalendarMasterChangeSeqNum = tmp_umCalendarMasterChangeSeqNum
                val tmp_umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
                _entity.umCalendarLocalChangeSeqNum = tmp_umCalendarLocalChangeSeqNum
                val tmp_umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
                _entity.umCalendarLastChangedBy = tmp_umCalendarLastChangedBy
                _result.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

}
